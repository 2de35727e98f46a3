/*
 * Wraps the app's server requests behind one shared object, so screens ask for data without
 * touching Retrofit or threads themselves. getInstance lazily builds that object, whose
 * constructor creates two ApiService proxies: one for the main API and one for the feedback
 * service. Almost every public method turns its arguments into an ApiService call, runs the
 * request on a fresh background thread and delivers the outcome to the caller's SingleObserver on
 * the Android main thread. Those arguments may be enum values, formatted dates, JSON from
 * GsonHelper, or the current affiliator ID read from AppSettings. Exceptions thrown while building
 * or subscribing go to CommonUtils.handleException rather than to the caller, so the observer may
 * get no callback at all; downloadImage instead returns an unexecuted Retrofit Call.
 */
package vn.com.cyretro.affiliate.data;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

import vn.com.cyretro.affiliate.app.AppSettings;
import vn.com.cyretro.affiliate.data.enumeration.DeviceType;
import vn.com.cyretro.affiliate.data.enumeration.EntityState;
import vn.com.cyretro.affiliate.data.enumeration.InfoType;
import vn.com.cyretro.affiliate.data.enumeration.LocationKind;
import vn.com.cyretro.affiliate.data.enumeration.Status;
import vn.com.cyretro.affiliate.data.enumeration.VoucherStatus;
import vn.com.cyretro.affiliate.data.model.Affiliator;
import vn.com.cyretro.affiliate.data.model.AffiliatorDocument;
import vn.com.cyretro.affiliate.data.model.ConversationParam;
import vn.com.cyretro.affiliate.data.model.Customer;
import vn.com.cyretro.affiliate.data.model.Notification;
import vn.com.cyretro.affiliate.data.model.SalesAgent;
import vn.com.cyretro.affiliate.data.model.ServiceResult;
import vn.com.cyretro.affiliate.data.model.Voucher;
import vn.com.cyretro.affiliate.data.model.param.AcceptPaymentParam;
import vn.com.cyretro.affiliate.data.model.param.AddSalesAgentParam;
import vn.com.cyretro.affiliate.data.model.param.AffiliatorLocationParam;
import vn.com.cyretro.affiliate.data.model.param.CustomerParam;
import vn.com.cyretro.affiliate.data.model.param.FeedbackParam;
import vn.com.cyretro.affiliate.data.model.param.GenPromotionCodeSumanParam;
import vn.com.cyretro.affiliate.data.model.param.OverviewStatisticParam;
import vn.com.cyretro.affiliate.data.model.param.UpdateVoucherSendStatusParam;
import vn.com.cyretro.affiliate.data.model.param.UpdateVoucherUseStatusParam;
import vn.com.cyretro.affiliate.data.remote.ApiClient;
import vn.com.cyretro.affiliate.data.remote.ApiService;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.DateTimeUtils;
import vn.com.cyretro.affiliate.util.GsonHelper;

/**
 * Lớp tương tác dữ liệu. Truy vấn dữ liệu từ server.
 */

public class DataManager {

    /**
     * Holds the single shared instance. Volatile is what makes the double-checked locking in
     * getInstance correct, because it stops another thread from seeing a reference to a
     * DataManager whose fields are not yet assigned.
     */
    private static volatile DataManager dataManager;

    /**
     * Proxy for the main API, used by every request method except sendFeedback and
     * feedBackHistory. It is package-private and not final, so code in this package can reassign
     * it.
     */
    ApiService apiService;
    /**
     * Separate proxy built from the feedback client. Only sendFeedback and feedBackHistory use it,
     * and their observers are typed Object and String rather than ServiceResult, matching the
     * response types those ApiService methods must declare for the subscribe calls to compile.
     */
    ApiService apiFeedbackService;

    /**
     * Private, so instances come only from getInstance. Both proxies are created eagerly here, so
     * the first getInstance call pays the cost of building both clients.
     */
    private DataManager() {
        // Builds the main client from its base address and has Retrofit create an ApiService
        // implementation bound to it.
        apiService = ApiClient.getClient("https://api.affiliate.example").create(ApiService.class);
        // The feedback client comes from a different factory method, and its base ends in a path
        // segment with a trailing slash, which Retrofit requires of a base URL that carries a
        // path.
        apiFeedbackService = ApiClient.getFeedbackClient("https://feedback.affiliate.example/Feedback/").create(ApiService.class);
    }

    /**
     * Double-checked locking: the outer null check skips the lock once the instance exists. The
     * inner check, done while holding the lock, stops two threads that both saw null from each
     * creating an instance.
     */
    public static DataManager getInstance() {
        if (dataManager == null) {
            synchronized (DataManager.class) {
                if (dataManager == null) dataManager = new DataManager();
            }
        }
        return dataManager;
    }

    /**
     * Takes no input. Like every request method below, it subscribes on Schedulers.newThread(),
     * which starts a new thread per request, and observes on the main thread, so the observer's
     * onSuccess or onError may update views directly.
     */
    public void getUserInfo(SingleObserver<ServiceResult> result) {
        try {
            // Order matters here: subscribeOn decides where the network call runs, and observeOn
            // moves only the downstream callbacks to the main thread. Errors from the request
            // itself arrive through the observer's onError, not through the catch below.
            apiService.getUserInfo().subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result);
        } catch (Exception ex) {
            // Only exceptions thrown synchronously while building or subscribing end up here, and
            // the observer is not told about them.
            CommonUtils.handleException(ex);
        }
    }

    /**
     * Sends the enum's getValue() rather than the enum itself. A null status throws a
     * NullPointerException that the catch reports, and no request is made.
     */
    public void checkAffHasOrderByStatus(Status status, SingleObserver<ServiceResult> result) {
        try {
            apiService.checkAffHasOrderByStatus(status.getValue()).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    public void getSalesAgentByUser(SingleObserver<ServiceResult> result) {
        try {
            apiService.getSalesAgentByUser().subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * Routes on the runtime type of t. An Affiliator is marked with EntityState.UPDATE and sent to
     * updateAff, and a SalesAgent is sent to addSaleAgent. Any other type, including null, issues
     * no request and leaves the observer without a callback.
     */
    public <T> void registerInfo(T t, SingleObserver<ServiceResult> result) {
        try {
            // The entity state is set on the caller's own object before serialization, so that
            // change stays on the Affiliator after the call returns.
            if (t instanceof Affiliator) {
                ((Affiliator) t).setMISAEntityState(EntityState.UPDATE.getValue());
                // GsonHelper turns the object into a JSON string first, so the ApiService method
                // receives text rather than the object.
                apiService.updateAff(GsonHelper.getInstance().convertObjToJson(t))
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result);
            } else if (t instanceof SalesAgent) {
                // A SalesAgent is serialized whole and posted to the same endpoint that
                // addSalesAgent uses for an AddSalesAgentParam.
                apiService.addSaleAgent(GsonHelper.getInstance().convertObjToJson(t))
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result);
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }


    /**
     * Unlike registerInfo, sends the Affiliator exactly as given, without setting its entity state
     * first.
     */
    public void updateAffliator(Affiliator affiator, SingleObserver<ServiceResult> result) {
        try {
            apiService.updateAff(GsonHelper.getInstance().convertObjToJson(affiator))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * Picks the endpoint for one section of the affiliator's profile. CONTACT_INFO and
     * ORGANIZATION_UNIT_INFO share the contact endpoint, BANK_INFO and IDENTITY_INFO each have
     * their own, and any other InfoType sends nothing. A null step makes the switch throw a
     * NullPointerException, which this catch reports; the delegates catch their own exceptions.
     */
    public void stepUpdateAffiliator(Affiliator affiator, InfoType step, SingleObserver<ServiceResult> result) {

        try {
            switch (step) {
                case CONTACT_INFO:
                case ORGANIZATION_UNIT_INFO:
                    updateContactInfoAffiliator(affiator, result);
                    break;
                case BANK_INFO:
                    updateBankAccountAffiliator(affiator, result);
                    break;
                case IDENTITY_INFO:
                    updateIdentificationCardAffiliator(affiator, result);
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }


    /**
     * Each of the three section updaters serializes the whole Affiliator, not only the fields of
     * its own section, and sends it to that section's endpoint.
     */
    public void updateContactInfoAffiliator(Affiliator affiator, SingleObserver<ServiceResult> result) {
        try {
            apiService.updateContactInfoAffiliator(GsonHelper.getInstance().convertObjToJson(affiator))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    public void updateBankAccountAffiliator(Affiliator affiator, SingleObserver<ServiceResult> result) {
        try {
            apiService.updateBankAccountAffiliator(GsonHelper.getInstance().convertObjToJson(affiator))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    public void updateIdentificationCardAffiliator(Affiliator affiator, SingleObserver<ServiceResult> result) {
        try {
            apiService.updateIdentificationCardAffiliator(GsonHelper.getInstance().convertObjToJson(affiator))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }


    /**
     * Posts the parameter as JSON built by GsonHelper, so the field names the server sees follow
     * Gson's mapping of AddSalesAgentParam.
     */
    public void addSalesAgent(AddSalesAgentParam addSalesAgentParam, SingleObserver<ServiceResult> result) {
        try {
            apiService.addSaleAgent(GsonHelper.getInstance().convertObjToJson(addSalesAgentParam))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * Changes an existing sales agent through updateSaleAgent, whereas registerInfo always goes to
     * the add endpoint for a SalesAgent.
     */
    public void updateSalesAgent(SalesAgent salesAgent, SingleObserver<ServiceResult> result) {
        try {
            apiService.updateSaleAgent(GsonHelper.getInstance().convertObjToJson(salesAgent))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    public void acceptAgreement(SingleObserver<ServiceResult> result) {
        try {
            apiService.acceptAgreement().subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * Takes no input. The list comes back wrapped in a ServiceResult, like the result of every
     * apiService call in this class.
     */
    public void getBanks(SingleObserver<ServiceResult> result) {
        try {
            apiService.getBanks().subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * Forwards the paging, sort, status, keyword, date range and product code fields of param in
     * that order. A null param throws inside the try and is reported, and no request is sent.
     */
    public void getCustomers(CustomerParam param, SingleObserver<ServiceResult> result) {
        try {
            if (!AppSettings.isAffiliator()) {
                apiService.getCustomers(
                        param.getTake(),
                        param.getSkip(),
                        param.getSort(),
                        param.getStatus(),
                        param.getKeyword(),
                        param.getFrmDate(),
                        param.getToDate(),
                        param.getProductCode()
                ).subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result);
            } else {
                apiService.getCustomers(
                        param.getTake(),
                        param.getSkip(),
                        param.getSort(),
                        param.getStatus(),
                        param.getKeyword(),
                        param.getFrmDate(),
                        param.getToDate(),
                        param.getProductCode()
                ).subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result);
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * Users who are not affiliators get customers filtered by year, month and discount type.
     * Affiliators instead fall back to the general customer list, which ignores those three fields
     * and uses keyword, dates and product code.
     */
    public void getListCustomerByDiscountType(CustomerParam param, SingleObserver<ServiceResult> result) {
        try {
            if (!AppSettings.isAffiliator()) {
                // Arguments go in the order sort, skip, take, unlike the getCustomers calls, which
                // pass take, skip, sort. When editing, keep each call aligned with its own
                // ApiService signature.
                apiService.getListCustomerByDiscountType(
                        param.getSort(),
                        param.getSkip(),
                        param.getTake(),
                        param.getYear(),
                        param.getMonth(),
                        param.getDiscountType(),
                        param.getStatus()
                ).subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result);
            } else {
                apiService.getCustomers(
                        param.getTake(),
                        param.getSkip(),
                        param.getSort(),
                        param.getStatus(),
                        param.getKeyword(),
                        param.getFrmDate(),
                        param.getToDate(),
                        param.getProductCode()
                ).subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result);
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * isEdited chooses the endpoint: true updates an existing customer through updateCustomer, and
     * false creates one through addCustomer. Either way the body is the same Gson JSON of param.
     */
    public void sendCustomerInfo(boolean isEdited, Customer param, SingleObserver<ServiceResult> result) {
        try {
            if (isEdited) {
                apiService.updateCustomer(GsonHelper.getInstance().convertObjToJson(param))
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result);
            } else {
                apiService.addCustomer(GsonHelper.getInstance().convertObjToJson(param))
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result);
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * Builds the relative request path by filling the id into the URL_DELETE_CUSTOMER format
     * string.
     */
    public void deleteCustomer(String customerId, SingleObserver<ServiceResult> result) {
        try {
            apiService.deleteCustomer(String.format(ApiService.URL_DELETE_CUSTOMER, customerId))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * The location kind's value and the parent id fill URL_LOCATION_PARENT in that order, so the
     * template's placeholders must stay in kind-then-id order.
     */
    public void getLocations(LocationKind locationKind, String id, SingleObserver<ServiceResult> result) {
        try {
            apiService.getLocations(String.format(ApiService.URL_LOCATION_PARENT, locationKind.getValue(), id))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * Reads the current affiliator ID from AppSettings at call time, so an affiliator must already
     * be stored there. If getAffiliator() returns null, the NullPointerException is reported by
     * the catch and no request is sent.
     */
    public void getProducts(SingleObserver<ServiceResult> result) {
        try {
            apiService.getProductsByAff(AppSettings.getAffiliator().getAffiliatorID())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    public void getOverviewInfo(SingleObserver<ServiceResult> result) {
        try {
            apiService.getOverviewInfo().subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * Same pattern as deleteCustomer: the id fills URL_GET_CUSTOMER_BY_ID to form the request
     * path.
     */
    public void getCustomerById(String customerId, SingleObserver<ServiceResult> result) {
        try {
            apiService.getCustomerById(String.format(ApiService.URL_GET_CUSTOMER_BY_ID, customerId))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * The date strings are sent unchanged, so the caller must already have them in the form the
     * server expects. getOverviewStatistic, by contrast, formats its dates itself.
     */
    public void getConversations(String customerId, String fromDate, String toDate, SingleObserver<ServiceResult> result) {
        try {
            apiService.getConversations(customerId, fromDate, toDate)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * The param object is passed to ApiService as is, not turned into JSON here with GsonHelper
     * like the update methods above.
     */
    public void sendConversation(ConversationParam conversation, SingleObserver<ServiceResult> result) {
        try {
            apiService.sendConversation(conversation)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    public void updateLocation(AffiliatorLocationParam affiliatorLocationParam, SingleObserver<ServiceResult> result) {
        try {
            apiService.updateLocation(affiliatorLocationParam)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * Both dates are converted with DateTimeUtils.formatDateYYMMDD before sending. The third
     * argument is always the constant 1 and is not taken from param.
     */
    public void getOverviewStatistic(OverviewStatisticParam param, SingleObserver<ServiceResult> result) {
        try {
            apiService.getOverviewStatistic(
                    DateTimeUtils.formatDateYYMMDD(param.getFromDate()),
                    DateTimeUtils.formatDateYYMMDD(param.getToDate()),
                    1)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * Sends the current affiliator ID from AppSettings together with the new code, with the same
     * requirement as getProducts that an affiliator is stored.
     */
    public void updateAffCode(String code, SingleObserver<ServiceResult> result) {
        try {
            apiService.updateAffCode(AppSettings.getAffiliator().getAffiliatorID(), code)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    public void getPeriodSalary(SingleObserver<ServiceResult> result) {
        try {
            apiService.getPeriodSalary().subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * The string is forwarded unchanged; nothing here parses or checks it.
     */
    public void getDetailSalary(String param, SingleObserver<ServiceResult> result) {
        try {
            apiService.getDetailSalary(param).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * Unpacks param into five separate values, year, month, paymentAccept, description and
     * affCode, in the order ApiService.acceptPayment takes them.
     */
    public void acceptPayment(AcceptPaymentParam param, SingleObserver<ServiceResult> result) {
        try {
            apiService.acceptPayment(
                    param.getYear(),
                    param.getMonth(),
                    param.getPaymentAccept(),
                    param.getDescription(),
                    param.getAffCode())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * take and skip are passed straight through, with no range check here.
     */
    public void getNotis(int take, int skip, SingleObserver<ServiceResult> result) {
        try {
            apiService.getNotis(take, skip).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * Only the notification's ID is sent, converted to text with String.valueOf, so a numeric ID
     * of 42 goes out as "42". A null notification throws before any request and is reported by the
     * catch.
     */
    public void markRead(Notification notification, SingleObserver<ServiceResult> result) {
        try {
            apiService.markRead(String.valueOf(notification.getNotificationID())).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * Keyed on the current affiliator ID from AppSettings, like getProducts and getDocuments.
     */
    public void getBanner(SingleObserver<ServiceResult> result) {
        try {
            apiService.getBanner(AppSettings.getAffiliator().getAffiliatorID()).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * Uses the feedback proxy rather than apiService. The observer is typed Object, so the caller
     * receives the raw response object instead of a ServiceResult.
     */
    public void sendFeedback(FeedbackParam param, SingleObserver<Object> result) {
        try {
            apiFeedbackService.sendFeedback(param).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * Also goes through the feedback proxy, and the response arrives as a String rather than a
     * parsed ServiceResult.
     */
    public void feedBackHistory(String userId, String affiliatorCode, SingleObserver<String> result) {
        try {
            apiFeedbackService.feedbackHistory(userId, affiliatorCode).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * The device type is always DeviceType.ANDROID's value. The new and the previous token are
     * both passed exactly as given.
     */
    public void registerPush(String deviceToken, String oldDeviceToken, SingleObserver<ServiceResult> result) {
        try {
            apiService.registerPush(deviceToken, DeviceType.ANDROID.getValue(), oldDeviceToken).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * Mirrors registerPush with the same three values, sent to unRegisterPush instead.
     */
    public void unRegisterPush(String deviceToken, String oldDeviceToken, SingleObserver<ServiceResult> result) {
        try {
            apiService.unRegisterPush(deviceToken, DeviceType.ANDROID.getValue(), oldDeviceToken).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * The Voucher here and the two status params below are passed to ApiService unchanged rather
     * than serialized in this class.
     */
    public void createVoucher(Voucher voucher, SingleObserver<ServiceResult> result) {
        try {
            apiService.createVoucher(voucher).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    public void updateVoucherSendStatus(UpdateVoucherSendStatusParam param, SingleObserver<ServiceResult> result) {
        try {
            apiService.updateVoucherSendStatus(param).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    public void updateVoucherUseStatus(UpdateVoucherUseStatusParam param, SingleObserver<ServiceResult> result) {
        try {
            apiService.updateVoucherUseStatus(param).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    public void getListVoucherByCode(String code, SingleObserver<ServiceResult> result) {
        try {
            apiService.getListVoucherByCode(AppSettings.getAffiliator().getAffiliatorID(), code)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * The type string is sent raw, while the status enum is reduced to its getValue(). A null
     * status throws before any request and is reported by the catch.
     */
    public void getListVoucherByType(String type, VoucherStatus status, SingleObserver<ServiceResult> result) {
        try {
            apiService.getListVoucherByType(type, status.getValue())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * The promotion ID is passed as is. Nothing held by this class is updated after the delete;
     * the caller must refresh any list it shows.
     */
    public void deleteVoucherByPromotionID(String promotionID, SingleObserver<ServiceResult> result) {
        try {
            apiService.deleteVoucherByPromotionID(promotionID)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    public void searchMISAEmployee(@NotNull String keyword, @NotNull String productCode, SingleObserver<ServiceResult> result) {
        try {
            apiService.searchMISAEmployee(keyword, productCode)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * Wraps productCode in square brackets by plain concatenation, with no quoting or escaping.
     * The value 12 becomes [12], so a caller that needs a JSON string array must pass already
     * quoted items, for example "A","B" gives ["A","B"].
     */
    public void updateAffProduct(String productCode, SingleObserver<ServiceResult> result) {
        try {
            String jsonProduct = "[" + productCode + "]";
            apiService.updateAffProduct(jsonProduct)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * Issues the same request as getProducts, keyed on the affiliator ID from AppSettings.
     */
    public void getProductsByAff(SingleObserver<ServiceResult> result) {
        try {
            apiService.getProductsByAff(AppSettings.getAffiliator().getAffiliatorID())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    public void checkValidAffiliatorDocument(SingleObserver<ServiceResult> result) {
        try {
            apiService.checkValidAffiliatorDocument(AppSettings.getAffiliator().getAffiliatorID())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * Unlike the other methods, returns an unexecuted Retrofit Call, and nothing is scheduled
     * here. The caller must either execute() it off the main thread or enqueue() it. The first
     * argument is a fixed string literal.
     */
    public Call<ResponseBody> downloadImage(String fileName) {
        try {
            return apiService.downloadImage("misa-partner",fileName);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
        // Reached only if building the Call threw, so callers must check for null before executing
        // the result.
        return null;
    }

    public void getAffiliatorImageInfo(SingleObserver<ServiceResult> result) {
        try {
            apiService.getAffiliatorImageInfo(AppSettings.getAffiliator().getAffiliatorID())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * Like getAffiliatorImageInfo above, this read is keyed on the current affiliator ID from
     * AppSettings.
     */
    public void getDocuments(SingleObserver<ServiceResult> result) {
        try {
            apiService.getAllDocumentByAff(AppSettings.getAffiliator().getAffiliatorID())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * The product code is sent to getPromotionProjectsByCategory, so this method's name differs
     * from the ApiService method it calls; search for the latter when tracing the request.
     */
    public void getPromotionByProduct(String productCode, SingleObserver<ServiceResult> result) {
        try {
            apiService.getPromotionProjectsByCategory(productCode)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    public void genPromotionCodesForMISAPartner(GenPromotionCodeSumanParam param, SingleObserver<ServiceResult> result) {
        try {
            apiService.genPromotionCodesForMISAPartner(param)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * version is forwarded as an int alongside the product code, with no default or validation
     * applied here.
     */
    public void getProductAgreement(String productCode, int version, SingleObserver<ServiceResult> result) {
        try {
            apiService.getProductAgreement(productCode, version)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * The whole list is sent in one request. An empty list is still forwarded, since nothing here
     * checks its size.
     */
    public void uploadImage(List<AffiliatorDocument> affDocument, SingleObserver<ServiceResult> result) {
        try {
            apiService.uploadImage(affDocument)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }
}
