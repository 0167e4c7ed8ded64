package com.welmebex.sdk.integrations.net.bean;

/**
 * type_1 is the default set by initConfigSingleton. Values other than type_1 and type_2 get the
 * blue default.
 */
public enum IntegrationHomeStyle {
    type_1,//红色
    type_2,//绿色
    type_3//蓝色
}
