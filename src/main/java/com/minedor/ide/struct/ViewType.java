package com.minedor.ide.struct;

/**
 * 视图类型
 */
public enum ViewType {
    /**
     * 列表
     */
    LIST,
    /**
     * 按钮
     */
    BUTTON,
    /**
     * 文字
     */
    TEXT,
    /**
     * 图片
     */
    IMAGE,
    /**
     * 广告轮播
     */
    BANNER, VIEWPAGER;

}
