/*
 * Kinds of test; the trailing comments give each ordinal, so inserting or reordering constants
 * shifts every later one.
 */
package unnamed;

public enum TestType2
{
  Signal,        //0
  Download,      //1
  Upload,        //2
  Download2,     //3
  Upload2,       //4
  Call,          //5
  CallPage,      //6
  Email,         //7
  LDR,           //8
  Ping,          //9
  Dns,           //10
  SmsTx,         //11
  SmsRx,         //12
  VideoRTSP,     //13
  VideoAS,       //14
  M2MOrig,       //15
  M2MTerm,       //16
  UDPEcho,       //17
  LDRS,          //18
}
