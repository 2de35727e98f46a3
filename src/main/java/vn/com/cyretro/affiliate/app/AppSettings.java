package vn.com.cyretro.affiliate.app;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.data.enumeration.AffiliatorDocumentEnum;
import vn.com.cyretro.affiliate.data.enumeration.AffiliatorType;
import vn.com.cyretro.affiliate.data.enumeration.ProductRegisterStatus;
import vn.com.cyretro.affiliate.data.model.Affiliator;
import vn.com.cyretro.affiliate.data.model.AffiliatorDocument;
import vn.com.cyretro.affiliate.data.model.AffiliatorProduct;
import vn.com.cyretro.affiliate.data.model.Location;
import vn.com.cyretro.affiliate.data.model.SalesAgent;
import vn.com.cyretro.affiliate.util.CacheUtils;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.GsonHelper;

/**
 * Process-wide holder of the signed-in user's data. Affiliator, sales agent and provinces are also
 * written to CacheUtils so they can be reloaded after a restart. Products, the selected product
 * and documents are kept in memory only.
 */
public class AppSettings {
    private static Affiliator affiliator;
    private static SalesAgent salesAgent;
    private static List<Location> provinces;
    private static List<AffiliatorProduct> products;
    private static AffiliatorProduct selectedProduct;
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Danh sách tài liệu
     */
    private static List<AffiliatorDocument> documents;

    /**
     * Set đại lý
     *
     * @param affiliator
     */
    public static void setAffiliator(Affiliator affiliator) {
        // The field is replaced even with null, but the cache is written only for a non-null
        // value. Passing null therefore leaves the old JSON cached, and the next getAffiliator
        // call reads it back.
        AppSettings.affiliator = affiliator;
        if (AppSettings.affiliator != null)
            CacheUtils.getInstance().putString("CACHED_KEY_AFFILIATOR", GsonHelper.getInstance().convertObjToJson(AppSettings.affiliator));
    }

    /**
     * get đại lý
     *
     * @return
     */
    public static Affiliator getAffiliator() {
        try {
            // Loads lazily from the cache on the first read after a restart. A parse failure is
            // reported and leaves the field null.
            if (affiliator == null) {
                affiliator = GsonHelper.getInstance().convertJsonToObj(CacheUtils.getInstance().getString("CACHED_KEY_AFFILIATOR"), Affiliator.class);
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
        return affiliator;
    }

    /**
     * Set nhân viên kinh doanh
     *
     * @param salesAgent
     */
    public static void setSalesAgent(SalesAgent salesAgent) {
        AppSettings.salesAgent = salesAgent;
        if (AppSettings.salesAgent != null)
            CacheUtils.getInstance().putString("CACHED_KEY_SALES_AGENT", GsonHelper.getInstance().convertObjToJson(AppSettings.salesAgent));
    }

    /**
     * get nhân viên kinh doanh, nếu chưa có thì lấy từ đại lý
     *
     * @return
     */
    public static SalesAgent getSalesAgent() {
        try {
            // Lookup order is memory, then the cached JSON, then a value derived from the
            // affiliator.
            if (salesAgent == null) {
                salesAgent = GsonHelper.getInstance().convertJsonToObj(CacheUtils.getInstance().getString("CACHED_KEY_SALES_AGENT"), SalesAgent.class);
                if (salesAgent == null) {
                    // With no affiliator loaded, this throws. The exception is caught below and
                    // null is returned.
                    salesAgent = getAffiliator().convertToSalesAgent();
                }
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
        return salesAgent;
    }


    /**
     * get danh sách tỉnh thành
     *
     * @return
     */
    public static List<Location> getProvinces() {
        try {
            if (provinces == null) {
                provinces = GsonHelper.getInstance().convertJsonToList(CacheUtils.getInstance().getString("CACHED_PROVINCES"), new TypeToken<List<Location>>() {
                }.getType());
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
        return provinces;
    }

    /**
     * kiểm tra có phải đối tác hay không
     *
     * @return
     */
    public static boolean isAdmin() {
        boolean result = false;
        try {
            // Any exception, including having no affiliator, is swallowed and gives false.
            if (getAffiliator().getAffiliatorType() == AffiliatorType.ADMIN) result = true;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * kiểm tra có phải cộng tác viên hay không
     *
     * @return
     */
    public static boolean isAffiliator() {
        boolean result = false;
        try {
            if (getAffiliator().getAffiliatorType() == AffiliatorType.AFFILIATE) result = true;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * kiểm tra có phải nhân viên kinh doanh hay không
     *
     * @return
     */
    public static boolean isEmployee() {
        try {
            // Unlike isAdmin and isAffiliator, a failure here is reported through handleException
            // before returning false.
            if (getAffiliator().getAffiliatorType() == AffiliatorType.EMPLOYEE) {
                return true;
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
        return false;
    }

    /**
     * Set danh sách tỉnh thành
     *
     * @param provinces
     */
    public static void setProvinces(List<Location> provinces) {
        AppSettings.provinces = provinces;
        // Unlike the other setters, this writes to the cache even when provinces is null.
        CacheUtils.getInstance().putString("CACHED_PROVINCES", GsonHelper.getInstance().convertListToJson(provinces));
    }


    /**
     * Lấy Danh sách sản phẩm
     *
     * @return
     */
    public static List<AffiliatorProduct> getProducts() {
        return products;
    }

    /**
     * Set danh sách sản phẩm
     */
    public static void setProducts(List<AffiliatorProduct> products) {
        AppSettings.products = products;
        // The selection is reset to the first registered product only when at least one exists.
        // Otherwise the previous selection is kept. Each getRegisteredProducts call builds a new
        // list.
        if (products != null && !products.isEmpty() && getRegisteredProducts() != null && !getRegisteredProducts().isEmpty())
            selectedProduct = getRegisteredProducts().get(0);
    }


    /**
     * Lấy role
     *
     * @return
     */
    public static String getRoleName() {
        try {
            // Check order matters: anyone who is neither admin nor affiliator gets the employee
            // label, including when no affiliator is loaded.
            if (isAdmin()) {
                return MISAPartnerApplication.getContext().getString(R.string.partner);
            } else if (isAffiliator()) {
                return MISAPartnerApplication.getContext().getString(R.string.collaborator);
            } else {
                return MISAPartnerApplication.getContext().getString(R.string.employee);
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
        return MISAPartnerApplication.getContext().getString(R.string.collaborator);
    }

    /**
     * get  product đang được lựa chọn
     *
     * @return
     */
    public static AffiliatorProduct getSelectedProduct() {
        return selectedProduct;
    }

    /**
     * Set  product được lựa chọn
     *
     * @param selectedProduct
     */
    public static void setSelectedProduct(AffiliatorProduct selectedProduct) {
        AppSettings.selectedProduct = selectedProduct;
    }

    /**
     * Lấy danh sách  product đã đăng kí
     *
     * @return
     */
    public static List<AffiliatorProduct> getRegisteredProducts() {
        List<AffiliatorProduct> products = new ArrayList<>();
        // Precondition: setProducts must have been given a non-null list, or this loop throws
        // NullPointerException.
        for (AffiliatorProduct product : getProducts()) {
            if (product.isStatus(ProductRegisterStatus.REGISTERED)) products.add(product);
        }
        return products;
    }

    /**
     * Lấy danh sách  product đã đăng ký ngoại trừ product StartBook
     *
     * @return
     */
    public static List<AffiliatorProduct> getRegisteredProductsExceptStartBook() {
        List<AffiliatorProduct> products = new ArrayList<>();
        for (AffiliatorProduct product : getProducts()) {
            // Both sides are upper-cased, so "startbooks", "StartBooks" and "STARTBOOKS" are all
            // excluded. A null product code throws.
            if (product.isStatus(ProductRegisterStatus.REGISTERED) && !product.getProductCode().toUpperCase().equals("startbooks".toUpperCase())) {
                products.add(product);
            }
        }
        return products;
    }

    /**
     * get danh sách tài liệu
     *
     * @return
     */
    public static List<AffiliatorDocument> getDocuments() {
        return documents;
    }

    /**
     * Set danh sách tài liệu
     *
     * @param documents
     */
    public static void setDocuments(List<AffiliatorDocument> documents) {
        AppSettings.documents = documents;
    }

    /**
     * Thêm một tài liệu
     *
     * @param document
     */
    public static void addDocument(AffiliatorDocument document) {
        if (documents == null)
            documents = new ArrayList<>();
        documents.add(document);
    }

    /**
     * Cập nhật Document
     */
    public static void updateDocument(AffiliatorDocument document) {
        int index = -1;
        // Precondition: documents must not be null. CERTIFICATE entries are matched by document
        // ID, every other type by document type. A document with no match is added.
        for (int i = 0; i < documents.size(); i++) {
            AffiliatorDocument doc = documents.get(i);
            if (document.getDocumentType() != AffiliatorDocumentEnum.CERTIFICATE.getValue()) {
                if (doc.getDocumentType() == document.getDocumentType()) {
                    index = i;
                    break;
                }
            } else if (doc.getAffiliatorDocumentID().equals(document.getAffiliatorDocumentID())) {
                index = i;
                break;
            }
        }
        if (index < 0)
            documents.add(document);
        else
            documents.set(index, document);
    }
}
