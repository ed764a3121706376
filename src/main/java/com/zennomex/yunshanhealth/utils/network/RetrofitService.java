/*
 * Declares the backend's HTTP endpoints as a Retrofit interface, from which Retrofit generates an
 * implementation whose methods each build one POST request and return an unexecuted Call. Every
 * response is typed as a BaseDTO envelope whose type argument tells the configured converter what
 * payload to deserialize. Parameters travel in one of three ways: @Query values are appended to
 * the URL even though the method is POST, @Field values form a url-encoded body on methods marked
 * @FormUrlEncoded, and the avatar upload sends a ready-made multipart body. Nothing reaches the
 * network until the caller executes or enqueues the returned Call.
 */
package com.zennomex.yunshanhealth.utils.network;

import com.zennomex.yunshanhealth.base.BaseDTO;
import com.zennomex.yunshanhealth.entity.AddressEntity;
import com.zennomex.yunshanhealth.entity.AddressManagerEntity;
import com.zennomex.yunshanhealth.entity.AppVersionEntity;
import com.zennomex.yunshanhealth.entity.BalanceDetailBean;
import com.zennomex.yunshanhealth.entity.ChargeMoneyBean;
import com.zennomex.yunshanhealth.entity.CodeInfo;
import com.zennomex.yunshanhealth.entity.CollectNewsEntity;
import com.zennomex.yunshanhealth.entity.CommParame;
import com.zennomex.yunshanhealth.entity.CreateOrderSuccessEntity;
import com.zennomex.yunshanhealth.entity.EvaluateEntity;
import com.zennomex.yunshanhealth.entity.ExampleReportItemEntity;
import com.zennomex.yunshanhealth.entity.ExampleTabEntity;
import com.zennomex.yunshanhealth.entity.ForumLevelTwoListBean;
import com.zennomex.yunshanhealth.entity.FreeTestSubjectAndResultEntity;
import com.zennomex.yunshanhealth.entity.HelpCenterEntity;
import com.zennomex.yunshanhealth.entity.LogisticsCompanyEntity;
import com.zennomex.yunshanhealth.entity.LogisticsEntity;
import com.zennomex.yunshanhealth.entity.MainHomeBannerEntity;
import com.zennomex.yunshanhealth.entity.MainHomeItemEntity;
import com.zennomex.yunshanhealth.entity.MemberInfoBean;
import com.zennomex.yunshanhealth.entity.MessageCenterEntity;
import com.zennomex.yunshanhealth.entity.MineFragmentSalivaEntity;
import com.zennomex.yunshanhealth.entity.NewMemberRedPacketEntity;
import com.zennomex.yunshanhealth.entity.OnlineAskDetailEntity;
import com.zennomex.yunshanhealth.entity.OnlineAskEntity;
import com.zennomex.yunshanhealth.entity.OnlineAskTopPicEntity;
import com.zennomex.yunshanhealth.entity.OrderDetailEntity;
import com.zennomex.yunshanhealth.entity.OrderInfoByOrderNumEntity;
import com.zennomex.yunshanhealth.entity.PointGoodsDetailEntity;
import com.zennomex.yunshanhealth.entity.PointIntegralRulesEntity;
import com.zennomex.yunshanhealth.entity.PointsStoreEntity;
import com.zennomex.yunshanhealth.entity.QueryOrderEntity;
import com.zennomex.yunshanhealth.entity.RealNameAuthBean;
import com.zennomex.yunshanhealth.entity.RedDotEntity;
import com.zennomex.yunshanhealth.entity.RedPacketEntity;
import com.zennomex.yunshanhealth.entity.ShopMenuListBean;
import com.zennomex.yunshanhealth.entity.ShopTabEntity;
import com.zennomex.yunshanhealth.entity.SportPointListEntity;
import com.zennomex.yunshanhealth.entity.UserBean;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Only an interface: an instance comes from Retrofit.create on a Retrofit object whose base URL is
 * set elsewhere, and every path below has no leading slash, so it is appended to that base URL's
 * path, which Retrofit requires to end in a slash. Each returned Call can be executed or enqueued
 * once; calling clone gives a fresh copy for a retry or a repeated page load.
 */
public interface RetrofitService {
    @POST("ZhangShangYunShan/api/address/getPCD")
    Call<BaseDTO<List<AddressEntity>>> getAddress(@Query("type") int type, @Query("parentId") String addressID);

    @POST("ZhangShangYunShan/api/index/getBannerList")
    Call<BaseDTO<List<MainHomeBannerEntity>>> getBannerList();

    @POST("ZhangShangYunShan/api/index/publicDetailUrl")
    Call<BaseDTO<List<CommParame>>> publicParame();

    /**
     * Paged list: pageIndex is passed to the server unchanged, so the caller chooses the starting
     * index and advances it for each further page; the same pattern holds for every pageIndex
     * parameter in this interface.
     */
    @POST("ZhangShangYunShan/api/index/getNewsList")
    Call<BaseDTO<List<MainHomeItemEntity>>> getNewsList(@Query("uid") String uid, @Query("pageIndex") int pageIndex);

    @POST("ZhangShangYunShan/api/user/sendCode")
    Call<BaseDTO<CodeInfo>> getSendCode(@Query("userName") String userName, @Query("type") int type);

    @FormUrlEncoded
    @POST("ZhangShangYunShan/api/user/register")
    Call<BaseDTO<CodeInfo>> userRegister(@Field("userName") String userName, @Field("password") String password, @Field("code") String testCode, @Field("platform") int platform, @Field("phoneModel") String phoneModel, @Field("phoneSystem") String phoneSystem, @Field("version") String version);

    @FormUrlEncoded
    @POST("ZhangShangYunShan/api/user/login")
    Call<BaseDTO<UserBean>> login(@Field("userName") String userName, @Field("password") String password, @Field("code") String optional, @Field("platform") int appType, @Field("phoneModel") String phoneModel, @Field("phoneSystem") String phoneSystem, @Field("version") String version);

    @POST("ZhangShangYunShan/api/index/integralRules")
    Call<BaseDTO<PointIntegralRulesEntity>> pointIntegralRules();

    @POST("ZhangShangYunShan/api/user/getMyIntegralSubsidiary")
    Call<BaseDTO<SportPointListEntity>> pointListDetail(@Query("uid") String uid, @Query("pageIndex") int pageIndex);

    @POST("ZhangShangYunShan/api/user/getMemberDetail")
    Call<BaseDTO<UserBean>> getUserInfo(@Query("uid") String uid);

    /**
     * A raw BaseDTO, with no type argument, is used where the caller only needs the envelope and
     * no typed payload.
     */
    @POST("ZhangShangYunShan/api/user/loginOut")
    Call<BaseDTO> logout(@Query("uid") String uid);

    @POST("ZhangShangYunShan/api/UserPic")
    Call<BaseDTO<String>> updateAvatar(@Body MultipartBody file);

    @POST("ZhangShangYunShan/api/user/PointsFor")
    Call<BaseDTO> pickSportPoint(@Query("uid") String uid, @Query("integralNum") int integralNum);

    @POST("ZhangShangYunShan/api/user/updateNickName")
    Call<BaseDTO<String>> changeNickName(@Query("uid") String uid, @Query("nickName") String nickName);

    /**
     * Password reset and password change both post their secrets as form fields in the body, and
     * type is a String here, whereas getSendCode takes an int type as a query parameter.
     */
    @FormUrlEncoded
    @POST("ZhangShangYunShan/api/user/forget")
    Call<BaseDTO> forgetPass(@Field("userName") String userName, @Field("code") String vcode, @Field("password") String newPass, @Field("type") String type);

    @FormUrlEncoded
    @POST("ZhangShangYunShan/api/user/setPassword")
    Call<BaseDTO> changePass(@Field("userName") String userName, @Field("newPassword") String newPass, @Field("oldPassword") String oldPass, @Field("type") String type);

    @POST("ZhangShangYunShan/api/index/helpCenter")
    Call<BaseDTO<List<HelpCenterEntity>>> helpCenter();

    @POST("ZhangShangYunShan/api/user/modifyPhone")
    Call<BaseDTO> modifyPhone(@Query("userName") String userName, @Query("uid") String uid, @Query("code") String code);

    @POST("ZhangShangYunShan/api/user/getSalivaboxForUid")
    Call<BaseDTO<List<MineFragmentSalivaEntity>>> getSalivaBoxList(@Query("uid") String uid, @Query("pageIndex") int pageIndex);

    @POST("ZhangShangYunShan/api/user/updateClientId")
    Call<BaseDTO> uploadPushId(@Query("uid") String uid, @Query("clientId") String clientid);

    @POST("ZhangShangYunShan/api/index/appVersion")
    Call<BaseDTO<AppVersionEntity>> updateAppVersion();

    /**
     * status is a String, so passing null leaves it out of the query, while orderType is a
     * primitive int and is always sent.
     */
    @POST("ZhangShangYunShan/api/order/myOderList")
    Call<BaseDTO<List<QueryOrderEntity>>> queryOrder(@Query("uid") String uid, @Query("pageIndex") int pageIndex, @Query("orderType") int orderType, @Query("status") String status);

    /**
     * The Java parameter names differ from the wire names: orderID goes out as oid, and the
     * courier name and number go out as buyCourierCom and buyCourierNumber.
     */
    @POST("ZhangShangYunShan/api/order/fillInTheLogistics")
    Call<BaseDTO> changeLogisticsIfo(@Query("uid") String uid, @Query("oid") int orderID, @Query("buyCourierCom") String logisiticName, @Query("buyCourierNumber") String logisiticCode, @Query("orderType") int orderType);

    @POST("ZhangShangYunShan/api/order/getCourierCompanyCode")
    Call<BaseDTO<List<LogisticsCompanyEntity>>> logisticsCompany();

    @POST("ZhangShangYunShan/api/order/searchCourier")
    Call<BaseDTO<LogisticsEntity>> logisticsQuery(@Query("uid") String uid, @Query("oid") int orderID, @Query("orderType") int orderType);

    @POST("ZhangShangYunShan/api/order/orderDetail")
    Call<BaseDTO<OrderDetailEntity>> getOrderDetail(@Query("uid") String uid, @Query("oid") int oid, @Query("orderType") int orderType);

    @POST("ZhangShangYunShan/api/order/ConfirmTheGoods")
    Call<BaseDTO> configReceivesGoods(@Query("uid") String uid, @Query("oid") int orderID, @Query("orderType") int orderType);

    @POST("ZhangShangYunShan/api/order/toApplyForRefund")
    Call<BaseDTO> applyForRefuseGoods(@Query("uid") String uid, @Query("oid") int orderID, @Query("orderType") int orderType);

    /**
     * Cancels an order; the caller's operate value is sent under the wire name tag alongside the
     * order id and order type.
     */
    @POST("ZhangShangYunShan/api/order/cancelOrder")
    Call<BaseDTO> cancleOrder(@Query("uid") String uid, @Query("oid") int orderID, @Query("tag") int operate, @Query("orderType") int orderType);

    @POST("ZhangShangYunShan/api/user/realNameAuthentication")
    Call<BaseDTO<RealNameAuthBean>> realName(@Query("uid") String uid, @Query("realName") String ralName, @Query("idCard") String idCard);

    @POST("ZhangShangYunShan/api/user/getShipAddress")
    Call<BaseDTO<List<AddressManagerEntity>>> getReceiveAddress(@Query("uid") String uid);

    /**
     * All nine values travel as query parameters; aid is an int and always sent, while any null
     * String among them, for example isDefult, is omitted from the URL.
     */
    @POST("ZhangShangYunShan/api/user/addShipAddress")
    Call<BaseDTO> addNewAddress(@Query("userName") String contactName, @Query("aid") int addID, @Query("uid") String uid, @Query("pid") String provinceID, @Query("cid") String cityID, @Query("did") String didID, @Query("phone") String contactTelphone, @Query("addressDetail") String detailedAdress, @Query("isDefult") String isDefult);

    @POST("ZhangShangYunShan/api/user/setIsDefaultlAddress")
    Call<BaseDTO> setDefaultAddress(@Query("uid") String uid, @Query("aid") String addID);

    @POST("ZhangShangYunShan/api/user/delAddress")
    Call<BaseDTO> deleAddress(@Query("uid") String uid, @Query("aid") String addID);

    @POST("ZhangShangYunShan/api/product/getProductSortList")
    Call<BaseDTO<List<ShopMenuListBean>>> productSortList();

    /**
     * Posts to the same path as getProductList further down; this variant adds uid, bid, sid and
     * px, and the other sends only pageIndex, so the server sees different parameter sets on one
     * endpoint.
     */
    @POST("ZhangShangYunShan/api/product/getProductList")
    Call<BaseDTO<List<ShopTabEntity>>> productList(@Query("uid") String uid, @Query("bid") String bid, @Query("sid") String sid, @Query("px") String px, @Query("pageIndex") int pageIndex);

    @POST("ZhangShangYunShan/api/product/getProductDetail")
    Call<BaseDTO<ShopTabEntity>> productDetail(@Query("uid") String uid, @Query("pid") String pid);

    @POST("ZhangShangYunShan/api/integralShop/getIntegralProductDetail")
    Call<BaseDTO<PointGoodsDetailEntity>> pointGoodsDetail(@Query("pid") String pid);

    /**
     * Creating an order sends the product, quantity, contact and address ids plus aid and rid as
     * query parameters; the CreateOrderSuccessEntity in the reply is what the caller gets back for
     * the new order.
     */
    @POST("ZhangShangYunShan/api/order/createOrder")
    Call<BaseDTO<CreateOrderSuccessEntity>> createOrder(@Query("uid") String uid, @Query("productId") String goodsID, @Query("num") int num, @Query("userName") String userName, @Query("phone") String phone, @Query("pid") String provienceID, @Query("cid") String cityID, @Query("did") String aboutID, @Query("addressDetail") String detail, @Query("aid") String aid, @Query("rid") String rid);

    /**
     * Form-encoded, so the payment password travels in the request body; the reply payload is
     * typed as a plain String.
     */
    @FormUrlEncoded
    @POST("ZhangShangYunShan/api/order/submitZfStyle")
    Call<BaseDTO<String>> SubmitZFStyle(@Field("uid") String uid, @Field("onumber") String onumber, @Field("zfStyle") int zfStyle, @Field("payPassword") String paypsw);

    /**
     * Looks an order up by its order number string, sent as onumber, rather than by the int oid
     * used by the order methods above.
     */
    @POST("ZhangShangYunShan/api/order/selectZfStyle")
    Call<BaseDTO<OrderInfoByOrderNumEntity>> queryOrderByOrderNum(@Query("uid") String uid, @Query("onumber") String orderNum);

    /**
     * Unlike the order methods, the ids here are ints sent as form fields, and the Java name
     * balancePsw is sent under the wire name blancePsw.
     */
    @FormUrlEncoded
    @POST("ZhangShangYunShan/api/integralShop/ImmediatelyChange")
    Call<BaseDTO> changePoint(@Field("uid") String uid, @Field("pid") int pid, @Field("aid") int aid, @Field("num") int num, @Field("remark") String remark, @Field("zfStyle") int zfstyle, @Field("blancePsw") String balancePsw);

    @POST("ZhangShangYunShan/api/recharge/getRechargeList")
    Call<BaseDTO<List<ChargeMoneyBean>>> getChargeList();

    /**
     * The price is sent as a String query value and the reply payload is a plain String;
     * activityId comes from the Java parameter aid.
     */
    @POST("ZhangShangYunShan/api/recharge/toRecharge")
    Call<BaseDTO<String>> charge(@Query("activityId") String aid, @Query("uid") String uid, @Query("price") String price, @Query("zfStyle") int zfStyle);

    @POST("ZhangShangYunShan/api/user/messageCenter")
    Call<BaseDTO<List<MessageCenterEntity>>> messageCenter(@Query("uid") String uid, @Query("pageIndex") int pageindex);

    @POST("ZhangShangYunShan/api/user/getMemberLevel")
    Call<BaseDTO<MemberInfoBean>> memberLevel(@Query("uid") String uid, @Query("pageIndex") int pageindex);

    /**
     * price is an int query value sent with every request, alongside the page index.
     */
    @POST("ZhangShangYunShan/api/user/getMyRedPacket")
    Call<BaseDTO<List<RedPacketEntity>>> getAllRedPacket(@Query("uid") String uid, @Query("pageIndex") int pageIndex, @Query("price") int price);

    @POST("ZhangShangYunShan/api/user/getBlanceOfPay")
    Call<BaseDTO<List<BalanceDetailBean>>> getBalanceDetail(@Query("uid") String uid, @Query("pageIndex") int pageIndex, @Query("tag") int tag);

    @POST("ZhangShangYunShan/api/evaluate/getEvaluateList")
    Call<BaseDTO<List<EvaluateEntity>>> getEvaluateList(@Query("pageIndex") int pageIndex);

    @POST("ZhangShangYunShan/api/sample/getSampleList")
    Call<BaseDTO<List<ExampleTabEntity>>> getExampleList(@Query("insId") String insId, @Query("pageIndex") int pageIndex);

    @POST("ZhangShangYunShan/api/sample/getSampleSonList")
    Call<BaseDTO<List<ExampleReportItemEntity>>> getExampleSonList(@Query("sid") String sampleID);

    @POST("ZhangShangYunShan/api/index/collectNews")
    Call<BaseDTO> collectNews(@Query("uid") String uid, @Query("nid") String nid);

    @POST("ZhangShangYunShan/api/index/cancleCollectNews")
    Call<BaseDTO> unCollectNews(@Query("uid") String uid, @Query("nid") String cid);

    /**
     * Liking and unliking a reply both identify the reply by the pair fid and answerId, so a
     * caller must supply the same pair to undo a like.
     */
    @POST("ZhangShangYunShan/api/forum/clickZanAnswer")
    Call<BaseDTO> clickPraiseReplay(@Query("uid") String uid, @Query("fid") int fid, @Query("answerId") int answerId);

    @POST("ZhangShangYunShan/api/forum/cancelClickZanAnswer")
    Call<BaseDTO> clickUnPraiseReplay(@Query("uid") String uid, @Query("fid") int fid, @Query("answerId") int answerId);

    /**
     * byReplyId and answerId are ints and always sent, and the reply text goes in the URL query as
     * content, unlike the form-encoded methods above that send their values in the body.
     */
    @POST("ZhangShangYunShan/api/forum/replyProblemAnswer")
    Call<BaseDTO<ForumLevelTwoListBean>> replayProblemAnswer(@Query("uid") String uid, @Query("fid") int fid, @Query("byReplyId") int byReplyId, @Query("content") String content, @Query("answerId") int answerId);

    @POST("ZhangShangYunShan/api/forum/facusProblem")
    Call<BaseDTO> attentionProblem(@Query("uid") String uid, @Query("fid") int fid);

    @POST("ZhangShangYunShan/api/forum/cancleFacusProblem")
    Call<BaseDTO> cancleAttentionProblem(@Query("uid") String uid, @Query("fid") int fid);

    @POST("ZhangShangYunShan/api/forum/FacusProblemDetail")
    Call<BaseDTO<OnlineAskDetailEntity>> askAnswerDetail(@Query("uid") String uid, @Query("fid") int fid, @Query("mid") int mid);

    @POST("ZhangShangYunShan/api/forum/replyProblem")
    Call<BaseDTO> replayProblem(@Query("uid") String uid, @Query("fid") int fid, @Query("content") String content);

    @POST("ZhangShangYunShan/api/forum/releaseProblem")
    Call<BaseDTO> releaseProblem(@Query("uid") String uid, @Query("content") String content);

    @POST("ZhangShangYunShan/api/forum/forumList")
    Call<BaseDTO<List<OnlineAskEntity>>> askAnswerList(@Query("uid") String uid, @Query("pageIndex") int pageIndex);

    /**
     * Returns a single OnlineAskTopPicEntity, not a list, even though it takes the same uid and
     * pageIndex as askAnswerList.
     */
    @POST("ZhangShangYunShan/api/index/getProblemPic")
    Call<BaseDTO<OnlineAskTopPicEntity>> askAnswerListTopPic(@Query("uid") String uid, @Query("pageIndex") int pageIndex);

    @POST("ZhangShangYunShan/api/user/myProblem")
    Call<BaseDTO<List<OnlineAskEntity>>> myProblem(@Query("uid") String uid, @Query("pageIndex") int pageIndex);

    @POST("ZhangShangYunShan/api/user/deleteProblem")
    Call<BaseDTO> delProblem(@Query("uid") String uid, @Query("fid") int fid);

    @POST("ZhangShangYunShan/api/user/myCollect")
    Call<BaseDTO<List<OnlineAskEntity>>> myAttention(@Query("uid") String uid, @Query("pageIndex") int pageIndex);

    @POST("ZhangShangYunShan/api/user/myCollectNews")
    Call<BaseDTO<List<CollectNewsEntity>>> collectNewsList(@Query("uid") String uid, @Query("pageIndex") int pageIndex);

    /**
     * Takes no arguments; the rid found in the result is what pickNewMemberRedPacket expects as
     * its rid query value.
     */
    @POST("ZhangShangYunShan/api/user/searchNewMemberRedPacket")
    Call<BaseDTO<NewMemberRedPacketEntity>> searchNewMemberRedPacket();

    @POST("ZhangShangYunShan/api/user/getRedPacket")
    Call<BaseDTO> pickNewMemberRedPacket(@Query("uid") String uid, @Query("rid") String rid);

    @POST("ZhangShangYunShan/api/order/getUseRedPacket")
    Call<BaseDTO<NewMemberRedPacketEntity>> getProperRedPacket(@Query("uid") String uid, @Query("price") String price);

    @POST("ZhangShangYunShan/api/evaluate/getEvaluateProblemAndAnswerList")
    Call<BaseDTO<FreeTestSubjectAndResultEntity>> getAllSubjectList(@Query("eid") int eid);

    @POST("ZhangShangYunShan/api/user/getIsDefaultAddress")
    Call<BaseDTO<AddressManagerEntity>> getDefaultAddress(@Query("uid") String uid);

    /**
     * Sends only pageIndex to the product list endpoint that productList also uses, so uid and the
     * other product list filters are absent from this request.
     */
    @POST("ZhangShangYunShan/api/product/getProductList")
    Call<BaseDTO<List<ShopTabEntity>>> getProductList(@Query("pageIndex") int pageIndex);

    @POST("ZhangShangYunShan/api/user/searchRedPacketAndMessageIsLook")
    Call<BaseDTO<RedDotEntity>> getRedDot(@Query("uid") String uid);

    /**
     * tag is a String, so a null tag is left out of the query, while uid and pageIndex follow the
     * same paging pattern as the other list methods.
     */
    @POST("ZhangShangYunShan/api/integralShop/getIntegarShopProductList")
    Call<BaseDTO<PointsStoreEntity>> getShopProductlist(@Query("uid") String uid, @Query("pageIndex") int pageIndex, @Query("tag") String tag);
}
