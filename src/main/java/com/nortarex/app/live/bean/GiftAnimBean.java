package com.nortarex.app.live.bean;

/**
 * One gift animation: window position of the target seat (x as width, y as height), the gift and
 * count, or an SVGA URL (then the gift is an empty "svga" one).
 */
public class GiftAnimBean {
    private int width;
    private int height;
    private GiftBean giftBean;
    private int num;
    private String svgaUrl;

    public GiftAnimBean(int width, int height, GiftBean giftBean, int num) {
        this.width = width;
        this.height = height;
        this.giftBean = giftBean;
        this.num = num;
    }

    public GiftAnimBean(int width, int height, String svgaUrl) {
        this.width = width;
        this.height = height;
        this.svgaUrl = svgaUrl;
        this.giftBean = new GiftBean();
        giftBean.setAnimate_type("svga");
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public GiftBean getGiftBean() { return giftBean; }
    public int getNum() { return num; }
    public String getSvgaUrl() { return svgaUrl; }
}
