/*
 * Lists the test kinds, including data speed, DNS, SMS, signal and call.
 */
package unnamed;

public enum TestType {
    DATA_SPEED_2,
    DNS,
    EMAIL,
    LDR,
    M2M,
    SMS_RECEIVE,
    SMS_SEND,
    UDP_ECHO,
    DATA_SPEED_LEGACY,
    SIGNAL,
    CALL

}
