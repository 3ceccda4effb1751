package com.prinevia.sdk;

/**
 * Keys of the analytics session header and of its operations' parameters.
 */
public enum EventKey {
    IERR("ie"),
    ExtraMsg("em"),
    ExceptionMsg("ex"),
    SerialNumber("sn"),
    ChannelType("ch"),
    AppId("ai"),
    DeviceId("di"),
    MacAddress("mc"),
    IMEI("ii"),
    OperateId("oi"),
    CountryCode("cc"),
    PrineViaOrderId("po");

    private String code;

    private EventKey(String code) {
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }
}
