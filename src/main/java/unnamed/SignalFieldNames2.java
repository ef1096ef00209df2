/*
 * Fixed list of 19 field-name keys, added by the constructor in one set order; any caller that
 * uses index positions depends on that order.
 */
package unnamed;

import java.util.ArrayList;

final class SignalFieldNames2 extends ArrayList<String> {
  private static final long serialVersionUID = 1L;

  SignalFieldNames2() {
    add("age");

    add("reg");

    add("dbm");
    add("asu");
    add("ss");
    add("rsrp");
    add("rsrq");
    add("rssnr");
    add("cqi");
    add("snr");
    add("rssi");

    add("ci");
    add("pci");
    add("tac");
    add("arfcn");
    add("slv");
    add("ta");
    add("mcc");
    add("mnc");
  }
}
