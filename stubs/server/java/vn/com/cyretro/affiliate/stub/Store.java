// In-memory store of the server stand-in (test code, not the app): see StubServer.
package vn.com.cyretro.affiliate.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * In-memory store of the server stand-in (part of {@link StubServer}), seeded from seed.json. Rows are kept as the
 * JSON objects the API sends; tests read the public lists. Seed dates are relative: a number in a field whose name
 * contains "Date" is days from now, "M-2/10" is day 10 of the month two months ago; periods give "MonthsAgo".
 */
public final class Store {
    static final ZoneOffset TZ = ZoneOffset.ofHours(7);
    public static final double TAX_RATE = 0.1;
    public static final int VOUCHER_DAYS = 30;

    public final List<JsonObject> accounts, affiliators, salesAgents, documents, products, registrations, customers,
            conversations, notifications, devices, periods, acceptances, vouchers, promotions, feedback, banks, locations,
            banners, employees, videos;
    /** Uploaded document bytes by ObjectKey. */
    public final Map<String, byte[]> files = new HashMap<>();
    final Map<String, JsonObject> codes = new HashMap<>();
    /** access token → identity subject; refresh token → subject. */
    public final Map<String, String> accessTokens = new HashMap<>(), refreshTokens = new HashMap<>();
    boolean refuseRefresh;
    /** When set, a product registration is approved at once (otherwise it waits, see {@link #approve}). */
    public boolean autoApprove;
    private int nextId = 1;

    Store(JsonObject seed) {
        OffsetDateTime now = now();
        accounts = list(seed, "accounts", now);
        affiliators = list(seed, "affiliators", now);
        salesAgents = list(seed, "salesAgents", now);
        documents = list(seed, "documents", now);
        products = list(seed, "products", now);
        registrations = list(seed, "registrations", now);
        customers = list(seed, "customers", now);
        conversations = list(seed, "conversations", now);
        notifications = list(seed, "notifications", now);
        devices = list(seed, "devices", now);
        periods = list(seed, "periods", now);
        acceptances = list(seed, "acceptances", now);
        vouchers = list(seed, "vouchers", now);
        promotions = list(seed, "promotions", now);
        feedback = list(seed, "feedback", now);
        banks = list(seed, "banks", now);
        locations = list(seed, "locations", now);
        banners = list(seed, "banners", now);
        employees = list(seed, "employees", now);
        videos = list(seed, "videos", now);
        for (JsonObject p : periods) {
            OffsetDateTime m = now.minusMonths(p.get("MonthsAgo").getAsInt());
            p.addProperty("Year", m.getYear());
            p.addProperty("Month", m.getMonthValue());
            p.addProperty("SummaryName", "Tháng " + m.getMonthValue() + "/" + m.getYear());
            p.addProperty("CreatedDate", iso(m.withDayOfMonth(1).plusMonths(1).truncatedTo(ChronoUnit.DAYS).plusHours(8)));
        }
        for (JsonObject n : notifications) {
            n.addProperty("NotificationID", nextId++);
            if (!n.has("IsRead")) n.addProperty("IsRead", 0);
        }
        for (JsonObject c : conversations) c.addProperty("ConversationID", nextId++);
        for (JsonObject c : customers) {
            JsonObject a = find(affiliators, "AffiliatorID", s(c, "AffiliatorID"));
            c.addProperty("FullName", s(a, "FullName"));
            c.addProperty("CreatedBy", s(a, "FullName"));
            if (c.get("OrderStatus").getAsInt() == 1 && c.has("TotalAmount")) order(c, c.get("TotalAmount").getAsDouble(), isRenewal(c));
        }
    }

    public static OffsetDateTime now() {
        return OffsetDateTime.now(TZ).truncatedTo(ChronoUnit.SECONDS);
    }

    public static String iso(OffsetDateTime t) {
        return t.withOffsetSameInstant(TZ).truncatedTo(ChronoUnit.SECONDS).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }

    /** Date of a field written by this store, or null. */
    public static OffsetDateTime date(JsonObject o, String key) {
        String v = s(o, key);
        if (v.isEmpty()) return null;
        return v.length() == 10 ? LocalDate.parse(v).atStartOfDay().atOffset(TZ) : OffsetDateTime.parse(v);
    }

    // ---- hooks for tests (the app never creates orders or approvals) ---------------------------------------------

    /** The affiliator that signs in with this account name (null before its first sign-in for a new account). */
    public JsonObject affiliator(String username) {
        return find(affiliators, "MISAID", s(find(accounts, "UserName", username), "Sub"));
    }

    /** The customer buys: an order with the registration's rate, and a status notification carrying the discount. */
    public JsonObject buy(String customerId, double amount, boolean renewal) {
        JsonObject c = find(customers, "CustomerID", customerId);
        c.addProperty("OrderStatus", 1);
        c.addProperty("CreatedDateOrder", iso(now()));
        c.addProperty("OrderNo", "DH" + (100000 + nextId++));
        order(c, amount, renewal);
        notify(s(c, "AffiliatorID"), 2, "Khách hàng " + s(c, "CustomerName") + " đã mua " + s(find(products, "ProductCode", s(c, "ProductCode")), "ProductName"),
                "", String.valueOf(Math.round(c.get("DiscountAmount").getAsDouble())));
        return c;
    }

    /** Approves a waiting product registration (and tells the affiliator). */
    public void approve(String affiliatorId, String productCode) {
        JsonObject reg = registration(affiliatorId, productCode);
        JsonObject a = find(affiliators, "AffiliatorID", affiliatorId);
        JsonObject p = find(products, "ProductCode", productCode);
        reg.addProperty("Status", 1);
        reg.addProperty("ActiveDate", iso(now()).substring(0, 10));
        reg.addProperty("DiscountRate", p.get(a.get("AffiliatorType").getAsInt() == 0 ? "DiscountRateBuyNew" : "DiscountRateSaleAgentBuyNew").getAsFloat());
        notify(affiliatorId, 1, "Đăng ký sản phẩm " + s(p, "ProductName") + " đã được duyệt",
                "Bạn đã có thể giới thiệu sản phẩm " + s(p, "ProductName") + ".", "");
    }

    public JsonObject notify(String affiliatorId, int type, String title, String content, String extra) {
        JsonObject n = new JsonObject();
        n.addProperty("NotificationID", nextId++);
        n.addProperty("NotificationType", type);
        n.addProperty("Title", title);
        n.addProperty("Content", content);
        n.addProperty("UserID", affiliatorId);
        n.addProperty("CreatedDate", iso(now()));
        n.addProperty("IsRead", 0);
        n.addProperty("ExtraData", extra);
        notifications.add(n);
        return n;
    }

    // ---- shared rules ----------------------------------------------------------------------------------------------

    JsonObject registration(String affiliatorId, String productCode) {
        for (JsonObject r : registrations) {
            if (s(r, "AffiliatorID").equals(affiliatorId) && s(r, "ProductCode").equalsIgnoreCase(productCode)) return r;
        }
        return null;
    }

    /** Order figures: the registration's rate for a new purchase, the product's renewal rate (by role) otherwise. */
    void order(JsonObject c, double amount, boolean renewal) {
        JsonObject a = find(affiliators, "AffiliatorID", s(c, "AffiliatorID"));
        JsonObject p = find(products, "ProductCode", s(c, "ProductCode"));
        JsonObject reg = registration(s(c, "AffiliatorID"), s(c, "ProductCode"));
        boolean partner = a != null && a.get("AffiliatorType").getAsInt() != 0;
        double rate = renewal ? p.get(partner ? "DiscountRateSaleAgentReNewCTV" : "DiscountRateRenew").getAsDouble()
                : reg != null && reg.has("DiscountRate") ? reg.get("DiscountRate").getAsDouble()
                : p.get(partner ? "DiscountRateSaleAgentBuyNew" : "DiscountRateBuyNew").getAsDouble();
        if (!c.has("OrderID")) c.addProperty("OrderID", UUID.randomUUID().toString());
        c.addProperty("IsRenewal", renewal);
        c.addProperty("TotalAmount", amount);
        c.addProperty("DiscountRate", rate);
        c.addProperty("DiscountAmount", Math.round(amount * rate));
    }

    static boolean isRenewal(JsonObject c) {
        return c.has("IsRenewal") && c.get("IsRenewal").getAsBoolean();
    }

    String newId() {
        return UUID.randomUUID().toString();
    }

    int nextInt() {
        return nextId++;
    }

    // ---- JSON helpers ----------------------------------------------------------------------------------------------

    public static JsonObject find(List<JsonObject> rows, String key, String value) {
        if (value == null) return null;
        for (JsonObject o : rows) {
            if (value.equalsIgnoreCase(s(o, key))) return o;
        }
        return null;
    }

    /** String value of a field ("" when absent or null). */
    public static String s(JsonObject o, String key) {
        if (o == null) return "";
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Body or text as a JSON value; a JSON string holding JSON (String bodies through a Gson converter) is read again. */
    static JsonElement parseAny(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) e = JsonParser.parseString(e.getAsString());
            return e;
        } catch (Exception ex) {
            return null;
        }
    }

    static JsonObject parse(String text) {
        JsonElement e = parseAny(text);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static final Pattern MONTH_DAY = Pattern.compile("M(-?\\d+)/(\\d+)");

    private static List<JsonObject> list(JsonObject seed, String name, OffsetDateTime now) {
        List<JsonObject> rows = new ArrayList<>();
        JsonArray a = seed.getAsJsonArray(name);
        if (a == null) return rows;
        for (JsonElement e : a) {
            JsonObject o = e.getAsJsonObject();
            for (Map.Entry<String, JsonElement> f : o.entrySet()) {
                if (!f.getKey().contains("Date") || !f.getValue().isJsonPrimitive()) continue;
                JsonPrimitive v = f.getValue().getAsJsonPrimitive();
                Matcher m = MONTH_DAY.matcher(v.getAsString());
                if (v.isNumber()) {
                    f.setValue(new JsonPrimitive(iso(now.plusDays(v.getAsInt()))));
                } else if (m.matches()) {
                    OffsetDateTime month = now.plusMonths(Integer.parseInt(m.group(1)));
                    int day = Math.min(Integer.parseInt(m.group(2)), month.toLocalDate().lengthOfMonth());
                    f.setValue(new JsonPrimitive(iso(month.withDayOfMonth(day).truncatedTo(ChronoUnit.DAYS).plusHours(9))));
                }
            }
            rows.add(o);
        }
        return rows;
    }
}
