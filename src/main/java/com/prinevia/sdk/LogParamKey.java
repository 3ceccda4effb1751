/*
 * Maps each log field to the short code used as its JSON key in analytics payloads.
 */
package com.prinevia.sdk;

public enum LogParamKey {

    AppId("ai"),              //应用ID
    DeviceId("di"),           //设备ID
    MacAddress("mc"),         //mac地址
    IMEI("ii"),               //设备IMEI,
    OSVersion("os"),          //系统版本
    Network("nw"),            //网络情况
    ScreenSize("ss"),         //屏幕尺寸
    PixelScale("ps"),
    DeviceBand("db"),         //设备品牌
    ClientTime("ct"),
    DeviceModel("mo"),        //设备型号
    Operations("op"),         //用户操作堆栈
    OPerateType("tp");              //操作类型

    private String code;

    private LogParamKey(String code) {
        this.code = code;
    }

    /**
     * The code, not the constant name, is what is sent, so renaming a constant keeps the format.
     */
    public String getCode() {
        return this.code;
    }
}
