/*
 * Declares the backend's HTTP endpoints as a Retrofit service interface: Retrofit builds the
 * implementation at runtime, and each method becomes a POST to its relative path, resolved against
 * the base URL of the Retrofit instance. Methods marked FormUrlEncoded send each Field argument as
 * a form pair, while the few without parameters send no form fields at all. Every call returns an
 * RxJava Observable, which the converter registered on Retrofit fills with the type named in the
 * return signature. Several methods share one path and differ only in the fields they send or the
 * type they expect back.
 */
package com.veltetro.fun.api;

import com.veltetro.fun.data.BindInfo;
import com.veltetro.fun.data.Circle;
import com.veltetro.fun.data.Comment;
import com.veltetro.fun.data.Feed;
import com.veltetro.fun.data.PageLink;
import com.veltetro.fun.data.QiNiuToken;
import com.veltetro.fun.data.Subject;
import com.veltetro.fun.data.User;
import com.veltetro.fun.data.UserActivity;
import com.veltetro.fun.data.rsp.CircleJoinParams;
import com.veltetro.fun.data.rsp.CircleOnlineParams;
import com.veltetro.fun.data.rsp.CircleSubjectsParams;
import com.veltetro.fun.data.rsp.CirclesParams;
import com.veltetro.fun.data.rsp.FeedLikeParams;
import com.veltetro.fun.data.rsp.FeedUnLikeParams;
import com.veltetro.fun.data.rsp.Party;
import com.veltetro.fun.data.rsp.RspCommentsParams;
import com.veltetro.fun.data.rsp.RspFeedsParams;
import com.veltetro.fun.data.rsp.RspPoiParams;
import com.veltetro.fun.data.rsp.RspRecordsParams;
import com.veltetro.fun.data.rsp.StarGalleryRsp;
import com.veltetro.fun.data.rsp.TopicsListParams;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.http.rsp.RawDataRsp;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * Holds no state, so calls are independent; any ordering, such as fetching an upload token before
 * publishing, is left to callers.
 */
public interface FunApi {

    /**
     * Shares "circles/list" with getTopicCircles, but this variant sends only the paging fields
     * and no topic_id.
     */
    @FormUrlEncoded
    @POST("circles/list")
    Observable<CommonRsp<RspRecordsParams<Circle>>> getRecommendCircles(@Field("page") int page,@Field("page_size") int pageSize);

    /**
     * Unlike getJoinedCircles, this one names the user by uid and adds exclude_creator; all four
     * values go out as decimal text with no check here.
     */
    @FormUrlEncoded
    @POST("circles/user_follow")
    Observable<CommonRsp<RspRecordsParams<Circle>>> joinedCircles(@Field("exclude_creator") int excludeCreator,@Field("page") int page,@Field("page_size") int pageSize,@Field("uid") long uid);

    /**
     * Shares "sns/bind" with bindAccountByToken. The two differ only in which credential fields are
     * sent: a code here, openid plus access_token there.
     */
    @FormUrlEncoded
    @POST("sns/bind")
    Observable<CommonRsp<User>> bindAccountByCode(@Field("account_type") int account_type,@Field("app_type") int appType,@Field("wx_code") String code);

    /**
     * Retrofit skips a Field whose value is null, so a null openId or accessToken drops that pair
     * from the form instead of sending it empty.
     */
    @FormUrlEncoded
    @POST("sns/bind")
    Observable<CommonRsp<User>> bindAccountByToken(@Field("account_type") int account_type, @Field("openid") String openId, @Field("access_token") String accessToken);

    /**
     * Returns the raw CommonRsp, so callers get no typed payload; every other action endpoint
     * declared this way behaves the same.
     */
    @FormUrlEncoded
    @POST("circles/quit")
    Observable<CommonRsp> quitCircle(@Field("circle_id") long circle_id);

    /**
     * "search" also backs search (circles) and searchUsers. The type value must select results that
     * match this method's Feed element type, or the records will not deserialize as expected.
     */
    @FormUrlEncoded
    @POST("search")
    Observable<CommonRsp<RspRecordsParams<Feed>>> searchRecords(@Field("type") int type,@Field("keyword") String keyword,@Field("page") int page,@Field("page_size") int page_size);

    @FormUrlEncoded
    @POST("feeds/edit_privacy")
    Observable<CommonRsp> updateFeedPrivacy(@Field("feed_id") long feed_id,@Field("privacy_scope") int privacyScope);

    /**
     * Adds topic_id to the paging fields that getRecommendCircles sends to the same path.
     */
    @FormUrlEncoded
    @POST("circles/list")
    Observable<CommonRsp<RspRecordsParams<Circle>>> getTopicCircles(@Field("topic_id") long topic_id,@Field("page") int page,@Field("page_size") int page_size);


    /**
     * Paged by page and page_size like the other record lists, with each record read as a Party.
     */
    @FormUrlEncoded
    @POST("circles/parties")
    Observable<CommonRsp<RspRecordsParams<Party>>> getCircleParties(@Field("circle_id") long circle_id,@Field("type") int type,@Field("page") int page,@Field("page_size") int page_size);

    /**
     * Same path as setShowFollower. Each sends only its own flag, so each call changes one
     * setting.
     */
    @FormUrlEncoded
    @POST("setting/edit_privacy")
    Observable<CommonRsp> setShowFollow(@Field("show_follow") int showFollow);

    /**
     * Takes no uid, unlike joinedCircles, and posts to "circles/my_follow" with paging only.
     */
    @FormUrlEncoded
    @POST("circles/my_follow")
    Observable<CommonRsp<RspRecordsParams<Circle>>> getJoinedCircles(@Field("page") int page,@Field("page_size") int pageSize);

    /**
     * "user_report" also serves reportFeed and reportCircle. The target is told apart by sending
     * target_uid here versus feed_id or circle_id there.
     */
    @FormUrlEncoded
    @POST("user_report")
    Observable<CommonRsp> reportUser(@Field("target_uid") long targetUid,@Field("type") int type,@Field("reason") String reason);

    /**
     * Each of the seven int and long fields is always sent because a primitive cannot be null, so
     * an unused video_id of 0 still arrives as "video_id=0". Only the five String fields can be
     * left out by passing null. img_ids is a single string, so the caller must join several ids
     * into it.
     */
    @FormUrlEncoded
    @POST("feeds/publish")
    Observable<CommonRsp<Feed>> publishFeed(@Field("circle_id") long circle_id, @Field("type") int feed_type, @Field("title") String title, @Field("text") String text, @Field("img_ids") String img_ids, @Field("video_id") long video_id, @Field("voice_id") long voice_id, @Field("vote") String vote, @Field("poi_id") String poi_id, @Field("subject_id") long subject_id, @Field("link_id") long link_id, @Field("is_anonymous") int is_anonymous);

    /**
     * Sends the same four fields as searchRecords and searchUsers. Only the generic element type
     * handed to the converter differs.
     */
    @FormUrlEncoded
    @POST("search")
    Observable<CommonRsp<RspRecordsParams<Circle>>> search(@Field("type") int type,@Field("keyword") String keyword,@Field("page") int page,@Field("page_size") int page_size);

    /**
     * Takes the same feed_id and cid pair as unlikeComment.
     */
    @FormUrlEncoded
    @POST("comments/like")
    Observable<CommonRsp> likeComment(@Field("feed_id") long feed_id, @Field("cid") long cid);

    /**
     * Has no parameters, so the POST carries no form fields.
     */
    @POST("qiniu_token")
    Observable<CommonRsp<QiNiuToken>> getQiniuToken();

    /**
     * Returns RawDataRsp rather than CommonRsp, so the body is not mapped to typed records here.
     * It pages by an id window and a count rather than page numbers, as do getUserFeeds,
     * getSubComments, getComments and getUserActivities.
     */
    @FormUrlEncoded
    @POST("feeds/timeline")
    Observable<RawDataRsp> getFeedTimeline(@Field("min_id") long min_id, @Field("max_id") long max_id, @Field("count") int count);

    /**
     * Both vote_id and option_id are sent, so users are listed for one option of one vote.
     */
    @FormUrlEncoded
    @POST("feeds/vote_users")
    Observable<CommonRsp<RspRecordsParams<User>>> getVoteOptionUsers(@Field("vote_id") long vote_id, @Field("option_id") long option_id,@Field("page") int page,@Field("page_size") int page_size);

    /**
     * subject_id and sort_type are primitives and are always sent, even when the caller means no
     * filter.
     */
    @FormUrlEncoded
    @POST("feeds/circle_feeds")
    Observable<CommonRsp<RspRecordsParams<Feed>>> getCircleFeeds(@Field("circle_id") long circle_id,@Field("subject_id") long subjectId,@Field("sort_type") int sort_type,@Field("page") int page,@Field("page_size") int page_size);

    /**
     * Wraps the result in RspFeedsParams rather than the RspRecordsParams used by the page-based
     * feed lists.
     */
    @FormUrlEncoded
    @POST("feeds/user_feeds")
    Observable<CommonRsp<RspFeedsParams>> getUserFeeds(@Field("uid") long uid, @Field("min_id") long min_id, @Field("max_id") long max_id, @Field("count") int count);

    /**
     * The data is a map from string keys to comment lists, so the caller must pick the list by
     * key.
     */
    @FormUrlEncoded
    @POST("comments/reply_list")
    Observable<CommonRsp<Map<String, List<Comment>>>> getSubComments(@Field("feed_id") long feed_id,@Field("root_cid") long root_cid,@Field("min_id") long min_id,@Field("max_id") long max_id,@Field("count") int count);

    /**
     * Mirrors postComment but adds reply_cid. img_id is a long and is always sent.
     */
    @FormUrlEncoded
    @POST("comments/reply")
    Observable<CommonRsp> replyComment(@Field("feed_id") long feed_id,@Field("reply_cid") long reply_cid,@Field("img_id") long img_id,@Field("content") String content);

    /**
     * option_ids is one string, so a multi-option vote needs the ids joined by the caller.
     */
    @FormUrlEncoded
    @POST("feeds/vote")
    Observable<CommonRsp> vote(@Field("vote_id") long vote_id, @Field("feed_id") long feed_id, @Field("option_ids") String option_ids);


    /**
     * A null verifyCode drops the verify_code field entirely.
     */
    @FormUrlEncoded
    @POST("circles/join")
    Observable<CommonRsp<CircleJoinParams>>  joinCircle(@Field("circle_id") long circleId, @Field("verify_code") String verifyCode);

    /**
     * updateCircle sends the same fields but puts circle_id in place of topic_id and expects no
     * typed result.
     */
    @FormUrlEncoded
    @POST("circles/create")
    Observable<CommonRsp<CircleJoinParams>> createCircle(@Field("topic_id") long topicId,@Field("name") String name,@Field("cover_img_id") long coverImgId,@Field("banner_img_id") long bannerImgId, @Field("description") String description,@Field("is_private") int is_private,@Field("allow_anonymous") int allow_anonymous);

    /**
     * Returns CircleJoinParams, the same payload type as joinCircle, createCircle and joinCircles.
     */
    @FormUrlEncoded
    @POST("circles/detail")
    Observable<CommonRsp<CircleJoinParams>> getCircleInfo(@Field("circle_id") long circleId);

    @FormUrlEncoded
    @POST("circles/create_subject")
    Observable<CommonRsp<Subject>> createSubject(@Field("circle_id") long circleId,@Field("name") String name, @Field("description") String description,@Field("banner_img_id") long bannerImgId);

    /**
     * Takes the same feed_id and type pair as unstickFeed.
     */
    @FormUrlEncoded
    @POST("feeds/stick")
    Observable<CommonRsp> stickFeed(@Field("feed_id") long feed_id,@Field("type") int type);

    /**
     * All chosen topic ids travel in the single topic_ids string.
     */
    @FormUrlEncoded
    @POST("topics/follow")
    Observable<CommonRsp> commitSelection(@Field("topic_ids") String topic_ids);

    @FormUrlEncoded
    @POST("circles/circle_subjects")
    Observable<CommonRsp<CircleSubjectsParams>> getCircleSubjects(@Field("circle_id") long circle_id);

    @FormUrlEncoded
    @POST("feeds/unstick")
    Observable<CommonRsp> unstickFeed(@Field("feed_id") long feed_id,@Field("type") int type);

    /**
     * show_online and feed_notify are longs sent as decimal text, and a null nickName leaves out
     * nick_name.
     */
    @FormUrlEncoded
    @POST("circles/user_setting")
    Observable<CommonRsp> updateCircleSetting(@Field("nick_name") String nickName, @Field("circle_id") long circle_id, @Field("show_online") long onlineVisible, @Field("feed_notify") long feed_notify);

    @POST("topics/list")
    Observable<CommonRsp<TopicsListParams>> getTopicsList();

    /**
     * location goes out as one string, and its format is left to the caller.
     */
    @FormUrlEncoded
    @POST("poi/nearby")
    Observable<CommonRsp<RspPoiParams>> searchPoi(@Field("location") String location);

    @FormUrlEncoded
    @POST("setting/edit_privacy")
    Observable<CommonRsp> setShowFollower(@Field("show_follower") int show_follower);

    @POST("sns/bind_info")
    Observable<CommonRsp<BindInfo>> getBindInfo();

    /**
     * cate_id is an int and is always present, which is what separates this call from
     * getStarGallery.
     */
    @FormUrlEncoded
    @POST("gallery/images")
    Observable<CommonRsp<StarGalleryRsp>> getStarGalleryByCate(@Field("cate_id") int cate_id);

    /**
     * Shares its path with getStarGalleryByCate but sends no cate_id at all. To get this variant, call
     * this method; no sentinel category is involved.
     */
    @POST("gallery/images")
    Observable<CommonRsp<StarGalleryRsp>> getStarGallery();

    @FormUrlEncoded
    @POST("feeds/liked_feeds")
    Observable<CommonRsp<RspRecordsParams<Feed>>> getLikedFeeds(@Field("page") int page, @Field("page_size") int page_size);

    /**
     * The feed comes back inside a string-keyed map, as do the single items from getSubjectInfo,
     * getCommentDetail and parseLink.
     */
    @FormUrlEncoded
    @POST("feeds/detail")
    Observable<CommonRsp<Map<String, Feed>>> getFeed(@Field("feed_id") long feed_id);

    @FormUrlEncoded
    @POST("user_info/followers")
    Observable<CommonRsp<RspRecordsParams<User>>> userFollowers(@Field("uid") long uid,@Field("page") int page,@Field("page_size") int page_size);

    @FormUrlEncoded
    @POST("page_links/info")
    Observable<CommonRsp<Map<String, PageLink>>> parseLink(@Field("url") String url);

    @FormUrlEncoded
    @POST("user_info/block_list")
    Observable<CommonRsp<RspRecordsParams<User>>> getBlockedUsers(@Field("page") int page, @Field("page_size") int page_size);

    @FormUrlEncoded
    @POST("feeds/like")
    Observable<CommonRsp<FeedLikeParams>> likeFeed(@Field("feed_id") long feed_id);

    @FormUrlEncoded
    @POST("circles/online_members")
    Observable<CommonRsp<RspRecordsParams<User>>> getCircleOnlineMembers(@Field("circle_id") long circle_id,@Field("page") int page,@Field("page_size") int page_size);

    @FormUrlEncoded
    @POST("user_info/follows")
    Observable<CommonRsp<RspRecordsParams<User>>> getUserFollows(@Field("uid") long uid, @Field("page") int page, @Field("page_size") int page_size);

    /**
     * Queries several circles in one request through the circle_ids string.
     */
    @FormUrlEncoded
    @POST("circles/batch_online_members")
    Observable<CommonRsp<CircleOnlineParams>> getCircleOnlineData(@Field("circle_ids") String circle_ids);

    /**
     * Counterpart of likeFeed, returning its own FeedUnLikeParams payload.
     */
    @FormUrlEncoded
    @POST("feeds/unlike")
    Observable<CommonRsp<FeedUnLikeParams>> unlikeFeed(@Field("feed_id") long feed_id);

    @FormUrlEncoded
    @POST("feeds/delete")
    Observable<CommonRsp> deleteFeed(@Field("feed_id") long feed_id);

    @FormUrlEncoded
    @POST("circles/created_circles")
    Observable<CommonRsp<CirclesParams>> userCreatedCircles(@Field("uid") long uid);

    @FormUrlEncoded
    @POST("feeds/no_interest")
    Observable<CommonRsp> markNotInterested(@Field("feed_id") long feed_id);

    @FormUrlEncoded
    @POST("circles/subject_detail")
    Observable<CommonRsp<Map<String, Subject>>> getSubjectInfo(@Field("subject_id") long subject_id);

    /**
     * uids holds every member to remove in one string.
     */
    @FormUrlEncoded
    @POST("circles/delete_members")
    Observable<CommonRsp> deleteCircleMembers(@Field("circle_id") long circleId, @Field("uids") String uids);

    @FormUrlEncoded
    @POST("circles/members")
    Observable<CommonRsp<RspRecordsParams<User>>> getCircleMembers(@Field("circle_id") long circle_id,@Field("page") int page,@Field("page_size") int page_size);

    @FormUrlEncoded
    @POST("comments/delete")
    Observable<CommonRsp<Map<String, Subject>>> deleteComment(@Field("cid") long cid);

    @FormUrlEncoded
    @POST("comments/detail")
    Observable<CommonRsp<Map<String,Comment>>> getCommentDetail(@Field("cid") long cid);

    @FormUrlEncoded
    @POST("circles/edit")
    Observable<CommonRsp> updateCircle(@Field("circle_id") long circleId, @Field("name") String name,@Field("cover_img_id") long coverImgId,@Field("banner_img_id") long bannerImgId, @Field("description") String description,@Field("is_private") int is_private,@Field("allow_anonymous") int allow_anonymous);

    /**
     * Batch form of joinCircle, with every id packed into circle_ids.
     */
    @FormUrlEncoded
    @POST("circles/batch_join")
    Observable<CommonRsp<CircleJoinParams>> joinCircles(@Field("circle_ids") String circle_ids);

    /**
     * Reads the privacy flags as a string-to-integer map, the values that setShowFollow and
     * setShowFollower write one at a time.
     */
    @POST("setting/privacy")
    Observable<CommonRsp<Map<String, Integer>>> getPrivacySetting();

    /**
     * Uses the same account_type field as the two bind methods.
     */
    @FormUrlEncoded
    @POST("sns/unbind")
    Observable<CommonRsp> unbindThirdAccount(@Field("account_type") int account_type);

    @FormUrlEncoded
    @POST("feeds/suggest_feeds")
    Observable<CommonRsp<RspRecordsParams<Feed>>> getRecommendFeeds(@Field("page") int page,@Field("page_size") int page_size);

    @FormUrlEncoded
    @POST("comments/list")
    Observable<CommonRsp<RspCommentsParams>> getComments(@Field("feed_id") long feedId,@Field("min_id") long minId,@Field("max_id") long maxId,@Field("count") int count);

    /**
     * Same as replyComment minus reply_cid, so it adds a top-level comment to the feed.
     */
    @FormUrlEncoded
    @POST("comments/add")
    Observable<CommonRsp> postComment(@Field("feed_id") long feedId,@Field("img_id") long imgId,@Field("content") String content);

    /**
     * Returns string-keyed lists, so the caller selects the activity list by key.
     */
    @FormUrlEncoded
    @POST("user_activities")
    Observable<CommonRsp<Map<String, List<UserActivity>>>> getUserActivities(@Field("min_id") long minId,@Field("max_id") long maxId,@Field("count") int count);

    @FormUrlEncoded
    @POST("user_report")
    Observable<CommonRsp> reportFeed(@Field("feed_id") long feed_id,@Field("type") int type,@Field("reason") String reason);

    @FormUrlEncoded
    @POST("user_report")
    Observable<CommonRsp> reportCircle(@Field("circle_id") long circle_id,@Field("type") int type,@Field("reason") String reason);

    /**
     * Same fields as search and searchRecords, but the records are read as User.
     */
    @FormUrlEncoded
    @POST("search")
    Observable<CommonRsp<RspRecordsParams<User>>> searchUsers(@Field("type") int type,@Field("keyword") String keyword,@Field("page") int page,@Field("page_size") int page_size);

    /**
     * Takes the same feed_id and cid pair as likeComment.
     */
    @FormUrlEncoded
    @POST("comments/unlike")
    Observable<CommonRsp> unlikeComment(@Field("feed_id") long feed_id, @Field("cid") long cid);

}
