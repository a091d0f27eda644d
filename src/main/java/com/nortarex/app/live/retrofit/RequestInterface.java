/*
 * Declares the backend's HTTP endpoints as a Retrofit service interface, covering accounts,
 * follows, blacklists, gifts, payments, rankings, live rooms and their microphone seats. Retrofit
 * builds a proxy from it that turns a method call into a request against the base URL given when
 * the proxy is created, except the @Url methods, which go to the absolute address passed in. Most
 * methods return a cold RxJava Observable, so nothing is sent until subscription. The
 * Observable<Response<...>> methods hand non-2xx replies to the caller as values to check, while
 * the Call methods are run explicitly. The bearer token is passed per call, and several methods
 * share a path or an overloaded name, so the annotations, not the method names, decide the
 * request.
 */
package com.nortarex.app.live.retrofit;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface RequestInterface {
    /**
     * The query text written into the relative URL is sent on every call after the substituted id,
     * e.g. userId "42" gives users/42?need_online_room=1. A null userId makes Retrofit throw,
     * because path values may not be null.
     */
    @GET("users/{userId}?need_online_room=1")
    Observable<Response<JsonObject>> getUserInfoRoom(@Header("Authorization") String token, @Path("userId") String userId);
    /*
  登录
 */
    @FormUrlEncoded
    @POST("login")
    Observable<Response<JsonObject>> postLogin(@FieldMap Map<String, String> params);

    /*
      获取token
     */
    @FormUrlEncoded
    @POST("refresh_token")
    Observable<Response<JsonObject>> postRefreshToken(@FieldMap Map<String, String> params);

    /**
     * Hits the same refresh_token endpoint with the same form map as postRefreshToken, but returns
     * a Call. The caller must run it with execute() or enqueue() and gets the unparsed body. The
     * order of the two annotations has no effect.
     */
    @POST("refresh_token")
    @FormUrlEncoded()
    Call<ResponseBody> postRefreshTokens(@FieldMap Map<String, String> params);

    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("register")
    Observable<Response<ResponseBody>> postRegister(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("forget_password")
    Observable<Response<ResponseBody>> postForgetPwd(@FieldMap Map<String, String> params);

    /*
    云相册接口
     */
    @GET("user_media/{userId}?media_type=image")
    Observable<Response<JsonObject>> getUserPhoto(@Header("Authorization") String token, @Path("userId") String userId);

    /**
     * A null upload_type or file_type is left out of the query string rather than sent as an empty
     * value.
     */
    @GET("uploads")
    Observable<Response<JsonObject>> getUserImgUpload(@Header("Authorization") String token, @Query("upload_type") String upload_type, @Query("file_type") String file_type);

    @PUT()
    @Headers({"Content-Type:image/png"})
    Observable<Response<ResponseBody>> uploadUserImg(@Url String fileUrl, @Body RequestBody requestBody);

    /**
     * urls is a single form field, so a caller sending several addresses must pack them into one
     * string.
     */
    @FormUrlEncoded
    @POST("user_media/{userId}")
    Observable<Response<ResponseBody>> uploadImgToService(@Header("Authorization") String token, @Path("userId") String userId, @Field("urls") String urls, @Field("media_type") String mediaType);

    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "user_media/{userId}", hasBody = true)
    Observable<Response<ResponseBody>> delImgToService(@Header("Authorization") String token, @Path("userId") String userId, @Field("media_ids") String urls);

    /**
     * offset and limit are primitive ints, so they are always sent, e.g. offset 20 and limit 10
     * give blacklist?offset=20&limit=10.
     */
    @GET("blacklist")
    Observable<Response<JsonObject>> getBlackList(@Header("Authorization") String token, @Query("offset") int offset, @Query("limit") int limit);

    @GET("follow")
    Observable<Response<JsonObject>> getFollowList(@Header("Authorization") String token, @Query("offset") int offset, @Query("limit") int limit);

    @GET("follower")
    Observable<Response<JsonObject>> getFansList(@Header("Authorization") String token, @Query("offset") int offset, @Query("limit") int limit);

    @FormUrlEncoded
    @POST("follow")
    Observable<Response<ResponseBody>> postFollow(@Header("Authorization") String token, @Field("user_id") String user_id);

    /**
     * Unlike the form-encoded DELETE above, this body is the map serialized by whichever converter
     * the Retrofit instance uses for Map, not form encoding.
     */
    @HTTP(method = "DELETE", path = "follow", hasBody = true)
    Observable<Response<ResponseBody>> postUnFollow(@Header("Authorization") String token, @Body Map<String, String> params);

    @FormUrlEncoded
    @POST("blacklist")
    Observable<Response<ResponseBody>> pushBlackList(@Header("Authorization") String token, @Field("user_id") String user_id);

    @HTTP(method = "DELETE", path = "blacklist", hasBody = true)
    Observable<Response<ResponseBody>> unPushBlackList(@Header("Authorization") String token, @Body Map<String, String> params);

    /**
     * This overload and the next share a name but hit different paths, recharge_list without
     * paging and recharge_logs with it. The argument list alone picks the endpoint.
     */
    @GET("recharge_list")
    Observable<Response<JsonObject>> getRechargeList(@Header("Authorization") String token);

    @GET("recharge_logs")
    Observable<Response<JsonObject>> getRechargeList(@Header("Authorization") String token, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Overloaded like getRechargeList: the three-int version here reads gifts, while the four-int
     * version below reads user_gift_log with an extra increase filter.
     */
    @GET("gifts")
    Observable<Response<JsonObject>> getGiftList(@Header("Authorization") String token, @Query("offset") int offset, @Query("limit") int limit);

    @GET("backpack")
    Observable<Response<JsonObject>> getKnapsackList(@Header("Authorization") String token, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Gift details travel only in the form map, so the expected keys are set by callers, not by
     * this declaration.
     */
    @FormUrlEncoded
    @POST("give_gifts")
    Observable<Response<JsonObject>> postSendGift(@Header("Authorization") String token, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("give_all_backpack_gifts")
    Observable<Response<JsonObject>> postSendAllBackpackGift(@Header("Authorization") String token, @FieldMap Map<String, String> params);

    @GET("user_gift_log")
    Observable<Response<JsonObject>> getGiftList(@Header("Authorization") String token, @Query("offset") int offset, @Query("limit") int limit, @Query("increase") int increase);

    /**
     * Null arguments are omitted from the form, so a caller can update only some of name, avatar,
     * gender and birthday. The map overload below does the same with arbitrary keys.
     */
    @FormUrlEncoded
    @PUT("users/{userId}")
    Observable<Response<JsonObject>> updateUserInfo(@Header("Authorization") String token, @Path("userId") String userId, @Field("name") String name, @Field("avatar") String avatar, @Field("gender") String gender, @Field("birthday") String birthday);

    @FormUrlEncoded
    @PUT("users/{userId}")
    Observable<Response<JsonObject>> updateUserInfo(@Header("Authorization") String token, @Path("userId") String userId, @FieldMap Map<String, String> params);

    /**
     * The form field points is filled from the int parameter named piece, so a value of 150 is
     * sent as points=150.
     */
    @FormUrlEncoded
    @POST("exchange")
    Observable<Response<JsonObject>> postExchange(@Header("Authorization") String token, @Field("transaction_id") String transaction_id, @Field("sign") String sign, @Field("points") int piece, @Field("nonce") String nonce, @Field("pay_password") String pwd);

    @GET("exchange_logs")
    Observable<Response<JsonObject>> getExchangeList(@Header("Authorization") String token, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * increase is a primitive int and is therefore always present in the query.
     */
    @GET("user_piece_log")
    Observable<Response<JsonObject>> getPaeceList(@Header("Authorization") String token, @Query("offset") int offset, @Query("limit") int limit, @Query("increase") int increase);

    @GET("piece_exchange_log")
    Observable<Response<JsonObject>> chargePaeceList(@Header("Authorization") String token, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Despite its name, this is a GET with no parameters beyond the token.
     */
    @GET("withdraw_list")
    Observable<Response<JsonObject>> postWithdrawList(@Header("Authorization") String token);

    /**
     * points is a long here, while postExchange uses int, so the two accept different ranges
     * before the value is formatted as decimal text.
     */
    @FormUrlEncoded
    @POST("withdraw")
    Observable<Response<JsonObject>> postWithdraw(@Header("Authorization") String token, @Field("transaction_id") String transaction_id, @Field("sign") String sign, @Field("points") long points, @Field("withdraw_channel") String withdraw_channel, @Field("nonce") String nonce, @Field("pay_password") String pwd);

    @GET("withdraw_logs")
    Observable<Response<JsonObject>> getWithDrawList(@Header("Authorization") String token, @Query("offset") int offset, @Query("limit") int limit);

    @GET("accounts")
    Observable<Response<JsonObject>> getUserAccounts(@Header("Authorization") String token);

    /**
     * A null change_pwd_code is dropped from the form, so the same method serves calls with and
     * without a code.
     */
    @FormUrlEncoded
    @POST("change_password")
    Observable<Response<ResponseBody>> postUpdatePwd(@Header("Authorization") String token, @Field("old_password") String oldPassword, @Field("new_password") String newPassword, @Field("change_pwd_code") String change_pwd_code);

    /**
     * amount is passed as a String and sent exactly as given, with no numeric formatting applied
     * here.
     */
    @FormUrlEncoded
    @POST("recharge")
    Observable<Response<JsonObject>> postRecharge(@Header("Authorization") String token, @Field("transaction_id") String transaction_id, @Field("sign") String sign, @Field("amount") String amount, @Field("recharge_channel") String recharge_channel);

    /**
     * Posts to post_recharge with a status field and the same transaction_id and sign pair shape
     * as the recharge request.
     */
    @FormUrlEncoded
    @POST("post_recharge")
    Observable<Response<JsonObject>> postRechargeOk(@Header("Authorization") String token, @Field("transaction_id") String transaction_id, @Field("sign") String sign, @Field("status") String status);

    @FormUrlEncoded
    @POST("give_pieces")
    Observable<Response<ResponseBody>> postSendPiece(@Header("Authorization") String token, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("buy_hammer")
    Observable<Response<JsonObject>> postBuyHammer(@Header("Authorization") String token, @Field("transaction_id") String transaction_id, @Field("sign") String sign, @Field("count") int count, @Field("hammer_type") String hammer_type);

    /**
     * This method and getLuckyLogList both read get_lucky_logs. This one adds sort_type and the
     * other adds by_smash, so the query differs only in those keys.
     */
    @GET("get_lucky_logs")
    Observable<Response<JsonObject>> getWinRecordList(@Header("Authorization") String token, @Query("sort_type") String sort_type, @Query("offset") int offset, @Query("limit") int limit, @Query("hammer_type") String hammer_type);

    @GET("prizes")
    Observable<Response<JsonObject>> getSmashAwardPoolList(@Header("Authorization") String token, @Query("offset") int offset, @Query("limit") int limit, @Query("hammer_type") String hammer_type);

    @GET("get_lucky_logs")
    Observable<Response<JsonObject>> getLuckyLogList(@Header("Authorization") String token, @Query("offset") int offset, @Query("limit") int limit, @Query("hammer_type") String hammer_type, @Query("by_smash") String by_smash);

    @GET("sensitive_word")
    Observable<Response<JsonObject>> getSensitiveWord(@Header("Authorization") String token, @Query("text") String text);

    /**
     * last_id is a primitive int and is always sent, so a caller with no last id still transmits a
     * number.
     */
    @GET("rooms")
    Observable<Response<JsonObject>> getRoomList(@Header("Authorization") String token, @Query("tag") String tag, @Query("offset") int offset, @Query("limit") int limit, @Query("last_id") int last_id);

    @GET("room_tags")
    Observable<Response<JsonObject>> getHomeTag(@Header("Authorization") String token, @Query("position") String position);

    /**
     * A null password is omitted from the query, which makes the request identical to the
     * two-argument overload below.
     */
    @GET("rooms/{roomId}")
    Observable<Response<JsonObject>> getRoomDetailInfo(@Header("Authorization") String token, @Path("roomId") String roomId, @Query("password") String password);

    @GET("rooms/{roomId}")
    Observable<Response<JsonObject>> getRoomDetailInfo(@Header("Authorization") String token, @Path("roomId") String roomId);

    /**
     * Sends no Authorization header and no parameters.
     */
    @GET("check_for_update")
    Observable<Response<JsonObject>> checkForUpdate();

    @GET("rooms/{roomId}/agora_token")
    Observable<Response<JsonObject>> getRoomAgoraToken(@Header("Authorization") String token, @Path("roomId") String roomId);

    /**
     * POST with no body parameter: Retrofit sends an empty request body. The same applies to
     * postRoomLeave and postCloudAuthResult.
     */
    @POST("rooms/{roomId}/enter")
    Observable<Response<ResponseBody>> postRoomEnter(@Header("Authorization") String token, @Path("roomId") String roomId);

    /**
     * The two getRoomUpMicList overloads differ only in lineup_info_only. Because it is a
     * primitive int, omitting it requires the shorter overload.
     */
    @GET("rooms/{roomId}/microphones")
    Observable<Response<JsonObject>> getRoomUpMicList(@Header("Authorization") String token, @Path("roomId") String roomId, @Query("offset") int offset, @Query("limit") int limit, @Query("lineup_info_only") int lineup_info_only);

    @GET("rooms/{roomId}/microphones")
    Observable<Response<JsonObject>> getRoomUpMicList(@Header("Authorization") String token, @Path("roomId") String roomId, @Query("offset") int offset, @Query("limit") int limit);

    @GET("rooms/{roomId}/managers")
    Observable<Response<JsonObject>> getRoomManage(@Header("Authorization") String token, @Path("roomId") String roomId, @Query("offset") int offset, @Query("limit") int limit);

    @FormUrlEncoded
    @PUT("rooms/{roomId}/managers")
    Observable<Response<ResponseBody>> putRoomManage(@Header("Authorization") String token, @Path("roomId") String roomId, @Field("user_id") String ID);


    /**
     * Same path as getRoomUpMicList, but without paging parameters.
     */
    @GET("rooms/{roomId}/microphones")
    Observable<Response<JsonObject>> getRoomMicList(@Header("Authorization") String token, @Path("roomId") String roomId);

    /**
     * upRoomNotice, upRoomComment and upRoomSetting all PUT to rooms/{roomId}, each sending only
     * its own fields. upRoomSetting takes an arbitrary map.
     */
    @FormUrlEncoded
    @PUT("rooms/{roomId}")
    Observable<Response<ResponseBody>> upRoomNotice(@Header("Authorization") String token, @Path("roomId") String roomId, @Field("announcement_title") String title, @Field("announcement_content") String announcement_content);

    @FormUrlEncoded
    @PUT("rooms/{roomId}")
    Observable<Response<ResponseBody>> upRoomComment(@Header("Authorization") String token, @Path("roomId") String roomId, @Field("is_mute") int muteType);

    /**
     * Each method PUTting to rooms/{roomId}/microphones/{micId} sends exactly one form field, such
     * as acquire, lineup_on, release, mute, lock or clear_gift. The field name, not the path,
     * tells these requests apart.
     */
    @FormUrlEncoded
    @PUT("rooms/{roomId}/microphones/{micId}")
    Observable<Response<ResponseBody>> upMicInfo(@Header("Authorization") String token, @Path("roomId") String roomId, @Path("micId") String micId, @Field("acquire") String acquire);

    /**
     * The Sync variants take int ids, which Retrofit turns into path text with toString. They
     * return a Call to be executed by the caller rather than an Observable.
     */
    @FormUrlEncoded
    @PUT("rooms/{roomId}/microphones/{micId}")
    Call<ResponseBody> upMicInfoSync(@Header("Authorization") String token, @Path("roomId") int roomId, @Path("micId") int micId, @Field("acquire") String acquire);

    @FormUrlEncoded
    @PUT("rooms/{roomId}/microphones/{micId}")
    Observable<Response<ResponseBody>> upRoomUpMic(@Header("Authorization") String token, @Path("roomId") String roomId, @Path("micId") String micId, @Field("lineup_on") String lineup_on);

    @FormUrlEncoded
    @PUT("rooms/{roomId}/microphones/{micId}")
    Observable<Response<ResponseBody>> downMicInfo(@Header("Authorization") String token, @Path("roomId") String roomId, @Path("micId") String micId, @Field("release") String release);

    @FormUrlEncoded
    @PUT("rooms/{roomId}/microphones/{micId}")
    Call<ResponseBody> downMicInfoSync(@Header("Authorization") String token, @Path("roomId") int roomId, @Path("micId") int micId, @Field("release") String release);

    /**
     * The lineup_off field comes before the micId path parameter in the argument list. Binding is
     * by annotation name, so the URL is unaffected, but positional callers must pass lineup_off
     * third.
     */
    @FormUrlEncoded
    @PUT("rooms/{roomId}/microphones/{micId}")
    Observable<Response<ResponseBody>> upRoomDownMic(@Header("Authorization") String token, @Path("roomId") String roomId, @Field("lineup_off") String lineup_off, @Path("micId") String micId);

    @POST("rooms/{roomId}/leave")
    Observable<Response<ResponseBody>> postRoomLeave(@Header("Authorization") String token, @Path("roomId") String roomId);

    @GET("receive_gifts/{userID}")
    Observable<Response<JsonObject>> getUserReceiveGistList(@Header("Authorization") String token, @Path("userID") String userId, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * userId precedes roomId in the arguments while the URL puts roomId first. Both are bound by
     * name, so the URL comes out as rooms/{roomId}/roles/{userId}.
     */
    @GET("rooms/{roomId}/roles/{userId}")
    Observable<Response<JsonObject>> getUserRoleInfo(@Header("Authorization") String token, @Path("userId") String userId, @Path("roomId") String roomId);

    @GET("rooms/{roomId}/blacklist")
    Observable<Response<JsonObject>> getRoomBlackList(@Header("Authorization") String token, @Path("roomId") String roomId, @Query("offset") int offset, @Query("limit") int limit);

    @FormUrlEncoded
    @PUT("rooms/{roomId}/blacklist")
    Observable<Response<ResponseBody>> putRoomBlackList(@Header("Authorization") String token, @Path("roomId") String roomId, @Field("user_id") String uid);

    @HTTP(method = "DELETE", path = "rooms/{roomId}/managers", hasBody = true)
    Observable<Response<ResponseBody>> deleteRoomManage(@Header("Authorization") String token, @Path("roomId") String roomId, @Body Map<String, String> uid);

    @HTTP(method = "DELETE", path = "rooms/{roomId}/blacklist", hasBody = true)
    Observable<Response<ResponseBody>> unPushRoomBlackList(@Header("Authorization") String token, @Path("roomId") String roomId, @Body Map<String, String> uid);

    @FormUrlEncoded
    @PUT("rooms/{roomId}/microphones/{micId}")
    Observable<Response<ResponseBody>> takeMicMute(@Header("Authorization") String token, @Path("roomId") String roomId, @Path("micId") String micId, @Field("mute") int isMute);

    @FormUrlEncoded
    @PUT("rooms/{roomId}/microphones/{micId}")
    Observable<Response<ResponseBody>> takeMicLock(@Header("Authorization") String token, @Path("roomId") String roomId, @Path("micId") String micId, @Field("lock") int isLock);

    /**
     * The parameter named isLock supplies the clear_gift field, not lock.
     */
    @FormUrlEncoded
    @PUT("rooms/{roomId}/microphones/{micId}")
    Observable<Response<ResponseBody>> clearGiftMic(@Header("Authorization") String token, @Path("roomId") String roomId, @Path("micId") String micId, @Field("clear_gift") int isLock);

    @GET("home_ranking")
    Observable<Response<JsonObject>> getHomeRank(@Header("Authorization") String token);

    /**
     * start and end are sent as the caller formats them. A null value leaves that bound out of the
     * query.
     */
    @GET("rooms/{roomId}/revenue")
    Observable<Response<JsonObject>> getRoomRevenue(@Header("Authorization") String token, @Path("roomId") String roomId, @Query("start") String start, @Query("end") String end);

    @FormUrlEncoded
    @PUT("rooms/{roomId}")
    Observable<Response<JsonObject>> upRoomSetting(@Header("Authorization") String token, @Path("roomId") String roomId, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("report")
    Observable<Response<ResponseBody>> postReport(@Header("Authorization") String token, @FieldMap Map<String, String> params);

    @GET("relationship/{userId}")
    Observable<Response<JsonObject>> getRelationshipInfo(@Header("Authorization") String token, @Path("userId") String userId);

    @FormUrlEncoded
    @POST("get_lucky_using_gold")
    Observable<Response<JsonObject>> postGetLucky(@Header("Authorization") String token, @FieldMap Map<String, String> params);


    /**
     * The reply type here is the fastjson JSONObject, not the Gson JsonObject used elsewhere. The
     * converter the Retrofit instance picks for that type decides how the body is parsed.
     */
    @GET("lucky/today_get_count")
    Observable<Response<JSONObject>> getLuckyTodayGetCount(@Header("Authorization") String token, @Query("hammer_type") String hammer_type);

    @GET("privileges")
    Observable<Response<JsonObject>> getPrivilegeList(@Header("Authorization") String token, @Query("offset") int offset, @Query("limit") int limit, @Query("privilege_type") String privilege_type);

    /**
     * The same privileges path is deleted by this method and PUT by the two setPrivilegeDesc
     * overloads. The bodiless PUT sends an empty body, and the other sends medal_text as a form
     * field.
     */
    @DELETE("privileges/{privilegeDesc}")
    Observable<Response<ResponseBody>> cancelPrivilegeDesc(@Header("Authorization") String token, @Path("privilegeDesc") int privilegeDesc);

    @PUT("privileges/{privilegeDesc}")
    Observable<Response<ResponseBody>> setPrivilegeDesc(@Header("Authorization") String token, @Path("privilegeDesc") int privilegeDesc);

    @FormUrlEncoded
    @PUT("privileges/{privilegeDesc}")
    Observable<Response<ResponseBody>> setPrivilegeDesc(@Header("Authorization") String token, @Field("medal_text") String medalText, @Path("privilegeDesc") int privilegeDesc);

    /**
     * The three getRankList overloads split on the trailing arguments. This one fills hammer_type
     * from the parameter victory_ranking, the next sends room_id as an int, and the last sends
     * neither. Two of them return the fastjson type.
     */
    @GET("rankings")
    Observable<Response<JSONObject>> getRankList(@Header("Authorization") String token, @Query("ranking_type") String ranking_type, @Query("range_type") String range_type, @Query("offset") int offset, @Query("limit") int limit, @Query("hammer_type") String victory_ranking);

    @GET("rankings")
    Observable<Response<JsonObject>> getRankList(@Header("Authorization") String token, @Query("ranking_type") String ranking_type, @Query("range_type") String range_type, @Query("offset") int offset, @Query("limit") int limit, @Query("room_id") int room_id);

    @GET("rankings")
    Observable<Response<JSONObject>> getRankList(@Header("Authorization") String token, @Query("ranking_type") String ranking_type, @Query("range_type") String range_type, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Sends no Authorization header, so it can be called before a token exists.
     */
    @GET("verification")
    Observable<Response<JsonObject>> getCodeInfo(@Query("identity_type") String identity_type, @Query("identifier") String identifier, @Query("verification_type") String verification_type);

    @FormUrlEncoded
    @POST("buy_call")
    Observable<Response<JsonObject>> postCall(@Header("Authorization") String token, @FieldMap Map<String, String> params);

    /**
     * Issues a GET to transaction with transaction_type, nonce and sign as query values, and
     * returns the reply as a Gson JsonObject.
     */
    @GET("transaction")
    Observable<Response<JsonObject>> getPaiId(@Header("Authorization") String token, @Query("transaction_type") String transaction_type, @Query("nonce") String nonce, @Query("sign") String sign);

    /**
     * The generic calls take a caller-supplied relative path. With encoded=false a character such
     * as "?" in url is percent-encoded rather than starting a query, so parameters must go through
     * the map. A bare JsonObject return means a non-2xx reply arrives as an error instead of a
     * value.
     */
    @GET("{url}")
    Observable<JsonObject> executeGet(@Path(value = "url", encoded = false) String url, @QueryMap Map<String, String> maps);

    @FormUrlEncoded
    @POST("{url}")
    Observable<JsonObject> executePost(@Path(value = "url", encoded = false) String url, @FieldMap Map<String, String> maps);

    /**
     * GET and POST on cloud-auth share the path. The POST sends an empty body, so only the token
     * distinguishes the caller.
     */
    @GET("cloud-auth")
    Observable<Response<JsonObject>> getCloudAuthToken(@Header("Authorization") String token);


    @POST("cloud-auth")
    Observable<Response<JsonObject>> postCloudAuthResult(@Header("Authorization") String token);

    //首页banner
    @GET("banners")
    Observable<Response<JsonObject>> getBanner(@Query("offset") int offset, @Query("limit") int limit, @Query("position") String position);

    //转赠记录
    @GET("transfer_credit_log")
    Observable<Response<JsonObject>> getTransferCreditLog(@Header("Authorization") String token, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * putAccount and the two setPayPwd overloads all PUT to accounts. The overload with
     * old_pay_password adds that field, and putAccount sends whatever the map holds.
     */
    @FormUrlEncoded
    @PUT("accounts")
    Observable<Response<JsonObject>> putAccount(@Header("Authorization") String token, @FieldMap Map<String, String> params);

    //设置支付密码
    @FormUrlEncoded
    @PUT("accounts")
    Observable<Response<JsonObject>> setPayPwd(@Header("Authorization") String token, @Field("verification_type") String verification_type, @Field("pay_password") String pay_password);

    //修改支付密码
    @FormUrlEncoded
    @PUT("accounts")
    Observable<Response<JsonObject>> setPayPwd(@Header("Authorization") String token, @Field("verification_type") String verification_type, @Field("pay_password") String pay_password, @Field("old_pay_password") String old_pay_password);

    //    转增模队
    @FormUrlEncoded
    @POST("transfer_credit")
    Observable<Response<JsonObject>> postTransferCredit(@Header("Authorization") String token, @Field("transaction_id") String transaction_id, @Field("sign") String sign, @Field("number") int number, @Field("pay_password") String pwd, @Field("to_user_id") int to_user_id, @Field("nonce") String nonce);

    //获取启动页数据
    @GET("splash")
    Observable<Response<JsonObject>> postGetSplashBg();

    //获取系统配置
    @GET("system_config")
    Observable<Response<JsonObject>> getSystemConfig(@Header("Authorization") String token);

    /**
     * Reads settings by GET on user/setting, while updateUserSetting below writes one key and
     * value pair by POST on the same path.
     */
    @GET("user/setting")
    Observable<Response<JsonObject>> getUserSetting(@Header("Authorization") String token);

    //更新个人设置
    @FormUrlEncoded
    @POST("user/setting")
    Observable<Response<JsonObject>> updateUserSetting(@Header("Authorization") String token, @Field("key") String key, @Field("value") String value);

    //搜索
    @GET("search")
    Observable<Response<ResponseBody>> getUserSearch(@Header("Authorization") String token, @Query("keyword") String keyword, @Query("search_type") String search_type);

    /**
     * getUserInfo, getUserInfoRoom, getUserInfoByCuteId and getUserInfoToRoom all read
     * users/{userId}, differing only in their fixed or added query keys. current_room_id is a
     * primitive int and is always sent.
     */
    @GET("users/{userId}")
    Observable<Response<JsonObject>> getUserInfo(@Header("Authorization") String token, @Path("userId") String userId);

    /**
     * The added is_cute_id query is appended after the fixed need_online_room=1. Passing null
     * drops it, making the request the same as the two-argument getUserInfoRoom.
     */
    @GET("users/{userId}?need_online_room=1")
    Observable<Response<JsonObject>> getUserInfoRoom(@Header("Authorization") String token, @Path("userId") String userId, @Query("is_cute_id") String is_cute_id);

    /**
     * The fixed is_cute_id=1 asks the same path to read userId as that alternate id form, with no
     * extra argument needed.
     */
    @GET("users/{userId}?is_cute_id=1")
    Observable<Response<JsonObject>> getUserInfoByCuteId(@Header("Authorization") String token, @Path("userId") String userId);

    //  页面通过uid获取用户信息
    @GET("users/{userId}")
    Observable<Response<JsonObject>> getUserInfoToRoom(@Header("Authorization") String token, @Path("userId") String userId, @Query("current_room_id") int current_room_id);

    /**
     * Fetches rooms/{roomId}/share with the token, and the reply arrives as a Gson JsonObject
     * inside a Response.
     */
    @GET("rooms/{roomId}/share")
    Observable<Response<JsonObject>> getRoomShare(@Header("Authorization") String token, @Path("roomId") String roomId);

    @GET
    @Streaming
    Observable<ResponseBody> download(@Url String fileUrl);

    /**
     * Same streaming download as a Call, for callers that run it themselves with execute() or
     * enqueue().
     */
    @GET
    @Streaming
    Call<ResponseBody> download2(@Url String fileUrl);
}
