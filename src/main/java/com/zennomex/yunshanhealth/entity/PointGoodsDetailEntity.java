/*
 * Holds a points goods item's main picture, detail page url and picture list, all read-only. The
 * list uses the same GoodsDetailPicListBean type as ShopTabEntity.
 */
package com.zennomex.yunshanhealth.entity;

import java.util.List;

/**
 * Detail of a points goods item.
 */
public class PointGoodsDetailEntity {

    private String pic;
    private String detailUrl;
    private List<GoodsDetailPicListBean> picList;

    public String getPic() {
        return pic;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public List<GoodsDetailPicListBean> getPicList() {
        return picList;
    }
}
