package com.minedor.ide.struct;

/**
 * 接口描述
 */
public class InterfaceDesc {

}
