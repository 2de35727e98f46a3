/*
 * Declares the affiliate backend's HTTP endpoints as one Retrofit interface, where each method
 * maps a relative path and its query, path or body arguments to a request. Most paths are built at
 * compile time by joining the action-prefix constants with a method name. The String.format
 * templates instead feed the @Url methods, whose path changes per call. Every method except
 * downloadImage returns an RxJava Single, which sends the request when subscribed and then emits
 * the converted body or an error.
 */
package vn.com.cyretro.affiliate.data.remote;

import io.reactivex.Single;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import vn.com.cyretro.affiliate.data.model.AffiliatorDocument;
import vn.com.cyretro.affiliate.data.model.ConversationParam;
import vn.com.cyretro.affiliate.data.model.ServiceResult;
import vn.com.cyretro.affiliate.data.model.Voucher;
import vn.com.cyretro.affiliate.data.model.param.AffiliatorLocationParam;
import vn.com.cyretro.affiliate.data.model.param.FeedbackParam;
import vn.com.cyretro.affiliate.data.model.param.GenPromotionCodeSumanParam;
import vn.com.cyretro.affiliate.data.model.param.UpdateVoucherSendStatusParam;
import vn.com.cyretro.affiliate.data.model.param.UpdateVoucherUseStatusParam;

public interface ApiService {
    /**
     * Interface fields are implicitly public static final compile-time constants, which is what
     * allows them to be concatenated inside the annotation values below. Each prefix ends in a
     * slash, so appending "Get" gives api/AffiliateSummary/Get. None starts with a slash, so
     * Retrofit resolves them under the base URL's path rather than the host root.
     */
    String ACTION_AFF_SUMMARY = "api/AffiliateSummary/";
    String ACTION_AFFILIATOR = "api/Affiliator/";
    String ACTION_AGREEMENT = "api/Agreement/";

    String ACTION_AFFILIATE = "api/Affiliate/";
    String ACTION_NOTIFICATION = "api/Notification/";
    String ACTION_CUSTOMER = "api/Customer/";
    String ACTION_CONVERSATION = "api/Conversation/";
    String ACTION_SUMAN_PROMOTION = "api/SUMANPromotion/";
    String ACTION_DOCUMENT = "api/document/";
    String URL_DELETE_CUSTOMER = ACTION_CUSTOMER + "Delete/%s/";
    String URL_GET_CUSTOMER_BY_ID = ACTION_CUSTOMER + "Get/%s/";
    /**
     * %d takes an integer, so formatting with 3 gives api/Location/Get/3/, while passing a String
     * makes String.format throw IllegalFormatConversionException.
     */
    String URL_LOCATION = "api/Location/Get/%d/";
    /**
     * Formatting with 2 and "abc" gives api/Location/Get/2/abc/.
     */
    String URL_LOCATION_PARENT = "api/Location/Get/%d/%s/";//id of current level, id of parent location
    String ACTION_SALES_AGENT = "api/SalesAgent/";


    @GET(ACTION_AFF_SUMMARY + "Get")
    Single<ServiceResult> getOverviewInfo();

    @GET(ACTION_AFF_SUMMARY + "GetInfoAffiliatorDiscountAmountStatistic")
    Single<ServiceResult> getOverviewStatistic(@Query("fromDate") String fromDate,
                                               @Query("toDate") String toDate,
                                               @Query("periodType") int periodType);

    @GET(ACTION_AFF_SUMMARY + "GetListPeriodSalaryByAffiliator")
    Single<ServiceResult> getPeriodSalary();

    @GET(ACTION_AFF_SUMMARY + "GetDetailSalaryByPeriod")
    Single<ServiceResult> getDetailSalary(@Query("summaryID") String summaryID);

    /**
     * Sends all five values as query parameters on a GET. Retrofit leaves a null description or
     * affiliatorCode out of the query string rather than sending it empty.
     */
    @GET(ACTION_AFF_SUMMARY + "PaymentAccept")
    Single<ServiceResult> acceptPayment(@Query("year") int year,
                                            @Query("month") int month,
                                            @Query("paymentAccept") int paymentAccept,
                                            @Query("description") String description,
                                            @Query("affiliatorCode") String affiliatorCode);

    @GET(ACTION_AFFILIATOR + "GetUser")
    Single<ServiceResult> getUserInfo();

    /**
     * Takes the body as an already-built String rather than a model object, so the payload's shape
     * is whatever the caller puts in it.
     */
    @POST(ACTION_AFFILIATOR + "UpdateV2")
    Single<ServiceResult> updateAff(@Body String param);

    /**
     * A POST that carries both values only as query parameters, with no request body.
     */
    @POST(ACTION_AFFILIATOR + "UpdateAffiliatorCode")
    Single<ServiceResult> updateAffCode(@Query("affiliatorId") String affiliatorId, @Query("affiliatorCode") String affiliatorCode);

    @GET(ACTION_AFFILIATOR + "GetProductsByAffiliator")
    Single<ServiceResult> getProductsByAff(@Query("affiliatorId") String affiliatorId);

    @POST(ACTION_AFFILIATOR + "UpdateAffiliatorProduct")
    Single<ServiceResult> updateAffProduct(@Body String param);

    @GET(ACTION_AFFILIATOR + "GetAffiliatorDocument")
    Single<ServiceResult> getAllDocumentByAff(@Query("affiliatorId") String affiliatorId);

    /**
     * Returns a Call rather than a Single, so the caller must execute or enqueue it. A Call runs
     * only once, and the ResponseBody must be closed after reading to release the connection.
     */
    @GET(ACTION_DOCUMENT + "download")
    Call<ResponseBody> downloadImage(@Query("bucket") String bucket, @Query("key") String key);

    /**
     * Sends the whole list of documents in a single request body.
     */
    @POST(ACTION_DOCUMENT + "UploadAsyncBase64Android")
    Single<ServiceResult> uploadImage(@Body List<AffiliatorDocument> param);

    @POST(ACTION_AFFILIATOR + "UpdateBankAccountAffiliator")
    Single<ServiceResult> updateBankAccountAffiliator(@Body String param);

    @POST(ACTION_AFFILIATOR + "UpdateIdentificationCardAffiliator")
    Single<ServiceResult> updateIdentificationCardAffiliator(@Body String param);

    @POST(ACTION_AFFILIATOR + "UpdateContactInfoAffiliator")
    Single<ServiceResult> updateContactInfoAffiliator(@Body String param);

    @GET(ACTION_AFFILIATOR + "CheckValidAffiliatorDocument")
    Single<ServiceResult> checkValidAffiliatorDocument(@Query("affiliatorId") String affiliatorId);

    @GET(ACTION_AFFILIATOR + "CheckAffiliatorHasOrderByStatus")
    Single<ServiceResult> checkAffHasOrderByStatus(@Query("orderStatus") int status);

    @GET(ACTION_AFFILIATOR + "GetAffiliatorImageInfo")
    Single<ServiceResult> getAffiliatorImageInfo(@Query("affiliatorId") String affiliatorId);

    @POST("api/Affiliator/UpdateLocation")
    Single<ServiceResult> updateLocation(@Body AffiliatorLocationParam param);

    /**
     * Targets a service path outside api/ and expects a String body instead of a ServiceResult.
     */
    @GET("services/FeedbackService.svc/json/GetCustomerFeedbackLink")
    Single<String> feedbackHistory(@Query("username") String username, @Query("userapp") String userapp);

    /**
     * The whole path comes from the argument, such as URL_DELETE_CUSTOMER after formatting. A
     * relative value resolves against the base URL, while an absolute one replaces it.
     */
    @DELETE
    Single<ServiceResult> deleteCustomer(@Url String url);

    @GET("api/Bank/Get")
    Single<ServiceResult> getBanks();

    @GET("api/Banner/GetListBanner")
    Single<ServiceResult> getBanner(@Query("affiliatorID") String affiliatorID);

    /**
     * Paging by query: take 20 with skip 40 sends ?take=20&skip=40.
     */
    @GET("api/Notification/GetNotificationDataPaging")
    Single<ServiceResult> getNotis(@Query("take") int take, @Query("skip") int skip);

    /**
     * Sends the old token alongside the new one. A null oldDeviceTokenID is omitted from the
     * query, while deviceType is always sent.
     */
    @POST("api/Notification/RegisterDevice")
    Single<ServiceResult> registerPush(@Query("deviceTokenID") String deviceTokenID,
                                       @Query("deviceType") int deviceType,
                                       @Query("oldDeviceTokenID") String oldDeviceTokenID);

    @POST("api/Notification/UnRegisterDevice")
    Single<ServiceResult> unRegisterPush(@Query("deviceTokenID") String deviceTokenID,
                                         @Query("deviceType") int deviceType,
                                         @Query("oldDeviceTokenID") String oldDeviceTokenID);

    @POST("api/Notification/UpdateStatusNotification")
    Single<ServiceResult> markRead(@Query("notificationID") String id);

    @POST("api/Customer/Insert")
    Single<ServiceResult> addCustomer(@Body String param);

    @POST("api/Customer/Update")
    Single<ServiceResult> updateCustomer(@Body String param);

    /**
     * All eight filters go out as query parameters. Int values such as status are always sent, 0
     * included, while null Strings are left out.
     */
    @GET("api/Customer/Get")
    Single<ServiceResult> getCustomers(
            @Query("take") int take,
            @Query("skip") int skip,
            @Query("sort") String sort,
            @Query("status") int status,
            @Query("filter") String filter,
            @Query("fromDate") String fromDate,
            @Query("toDate") String toDate,
            @Query("productCode") String productCode);

    @GET("api/Customer/GetListCustomerByDiscountType")
    Single<ServiceResult> getListCustomerByDiscountType(@Query("sort") String sort,
                                                        @Query("skip") int skip,
                                                        @Query("take") int take,
                                                        @Query("year") int year,
                                                        @Query("month") int month,
                                                        @Query("discountType") int discountType,
                                                        @Query("orderStatus") int status);

    @GET("api/Customer/GetCustomersOfSalesAgent")
    Single<ServiceResult> getSalesAgentCustomers(
            @Query("take") int take,
            @Query("skip") int skip,
            @Query("sort") String sort,
            @Query("status") int status,
            @Query("filter") String filter,
            @Query("fromDate") String fromDate,
            @Query("toDate") String toDate);

    /**
     * Pairs with URL_GET_CUSTOMER_BY_ID: formatting with "abc" gives api/Customer/Get/abc/.
     */
    @GET
    Single<ServiceResult> getCustomerById(@Url String url);

    @GET(ACTION_CONVERSATION + "Get")
    Single<ServiceResult> getConversations(
            @Query("customerId") String customerId,
            @Query("fromDate") String fromDate,
            @Query("toDate") String toDate);


    @POST(ACTION_CONVERSATION + "Insert")
    Single<ServiceResult> sendConversation(@Body ConversationParam param);


    /**
     * Posts FeedbackParam to a service path outside api/ and types the reply as Object, leaving
     * its shape to the converter.
     */
    @POST("CUVOService.svc/json/InsertFeedback")
    Single<Object> sendFeedback(@Body FeedbackParam params);

    @GET(ACTION_AFFILIATOR + "AcceptAgreement")
    Single<ServiceResult> acceptAgreement();

    /**
     * Fills the path template, so productCode "X1" and affType 2 give api/Agreement/Get/X1/2.
     * Retrofit URL-encodes the values and rejects a null path argument.
     */
    @GET(ACTION_AGREEMENT + "Get/{productCode}/{affType}")
    Single<ServiceResult> getProductAgreement(@Path("productCode") String productCode,
                                              @Path("affType") int affType);

    @GET(ACTION_SUMAN_PROMOTION + "GetListSUMANPromotionByCode")
    Single<ServiceResult> getListVoucherByCode(@Query("affiliatorID") String affiliatorID,
                                               @Query("promotionCode") String promotionCode);

    @GET(ACTION_SUMAN_PROMOTION + "GetListSUMANPromotionByType")
    Single<ServiceResult> getListVoucherByType(@Query("affiliatorID") String affiliatorID,
                                               @Query("type") int type);

    /**
     * Pairs with the URL_LOCATION templates, whose level and parent values cannot appear in a
     * constant annotation.
     */
    @GET
    Single<ServiceResult> getLocations(@Url String url);


    @GET(ACTION_SALES_AGENT + "GetSalesAgentByUser")
    Single<ServiceResult> getSalesAgentByUser();

    @POST(ACTION_SALES_AGENT + "InsertSalesAgent")
    Single<ServiceResult> insertSalesAgent(@Body String param);


    @POST(ACTION_SALES_AGENT + "UpdateSalesAgent")
    Single<ServiceResult> updateSaleAgent(@Body String param);


    /**
     * Posts to the same InsertSalesAgent path as insertSalesAgent, so both methods reach one
     * endpoint.
     */
    @POST(ACTION_SALES_AGENT + "InsertSalesAgent")
    Single<ServiceResult> addSaleAgent(@Body String param);


    /**
     * The query key is productCode even though the Java parameter is named categoryID; only the
     * annotation value reaches the server.
     */
    @GET("api/SUMANPromotion/GetPromotionProjectsByCategoryForPartner")
    Single<ServiceResult> getPromotionProjectsByCategory(@Query("productCode") String categoryID);

    @POST("api/SUMANPromotion/GenPromotionCodesForMISAPartner")
    Single<ServiceResult> genPromotionCodesForMISAPartner(@Body GenPromotionCodeSumanParam param);

    @POST("api/SUMANPromotion/UpdateSUMANPromotionSendStatus")
    Single<ServiceResult> updateVoucherSendStatus(@Body UpdateVoucherSendStatusParam param);

    @POST(ACTION_SUMAN_PROMOTION + "UpdateSUMANPromotionToUsed")
    Single<ServiceResult> updateVoucherUseStatus(@Body UpdateVoucherUseStatusParam param);

    /**
     * A DELETE that sends the id as a query parameter rather than as a path segment.
     */
    @DELETE(ACTION_SUMAN_PROMOTION + "DeleteSumanPromotion")
    Single<ServiceResult> deleteVoucherByPromotionID(@Query("promotionID") String promotionID);

    /**
     * Sends the Voucher object through the configured converter, unlike the String-body methods.
     */
    @POST(ACTION_SUMAN_PROMOTION + "GenerateSUMANPromotion")
    Single<ServiceResult> createVoucher(@Body Voucher voucher);

    @GET("api/MISAEmployee/GetListMISAEmployeeByProduct")
    Single<ServiceResult> searchMISAEmployee(@Query("searchValue") String searchValue, @Query("productCode") String productCode);


}
