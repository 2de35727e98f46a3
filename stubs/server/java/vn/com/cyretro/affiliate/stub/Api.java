// Stand-in of the app's REST API (test code, not the app): see StubServer.
package vn.com.cyretro.affiliate.stub;

import static vn.com.cyretro.affiliate.stub.Store.date;
import static vn.com.cyretro.affiliate.stub.Store.find;
import static vn.com.cyretro.affiliate.stub.Store.iso;
import static vn.com.cyretro.affiliate.stub.Store.now;
import static vn.com.cyretro.affiliate.stub.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import vn.com.cyretro.affiliate.stub.StubServer.Req;
import vn.com.cyretro.affiliate.stub.StubServer.Resp;

/**
 * The REST API of the server stand-in (part of {@link StubServer}), written from the app's ApiService calls: answers in
 * the ServiceResult envelope ("Data" holds the model as a JSON string), 401 for a missing or unknown token, and keeps
 * every change in the {@link Store}. "cur" is the affiliator of the token's identity.
 */
final class Api {
    private static final Set<String> FIXED = new LinkedHashSet<>(Arrays.asList("AffiliatorID", "MISAID", "Status",
            "TotalCustomer", "TotalCustomerPurchased", "CreatedDate", "LastAccessDate", "ActiveDate", "IsVerify",
            "SalesAgentID", "ListAffiliatorImage", "MISAEntityState", "RegisterStatus", "AffiliatorType", "AccepedAgreement", "DisCountRate"));
    private static final List<String> CUSTOMER_FIELDS = Arrays.asList("CustomerName", "CustomerTaxCode", "Address",
            "ContactName", "Mobile", "Email", "City", "District", "Description", "ProductCode", "JobTitle");
    private static final List<String> AGENT_FIELDS = Arrays.asList("OrganizationUnit", "TaxCode", "City", "District",
            "Address", "BankName", "BankAccount", "BankBranchName", "BankCardProvider", "BankAccountOwner", "Note",
            "Mobile", "Email", "CMTCard", "OwnerCode");
    private static final Random RANDOM = new Random();

    private final Store st;
    private final Req r;
    private JsonObject cur;

    Api(Store st, Req r) {
        this.st = st;
        this.r = r;
    }

    Resp handle() throws Exception {
        cur = user();
        if (cur == null) return Resp.text(401, "", "application/json");
        String p = r.lower;
        if (p.startsWith("/api/customer/delete/")) return deleteCustomer(StubServer.dec(p.substring(21)));
        if (p.startsWith("/api/location/get/")) return locations(p.substring(18).split("/"));
        if (p.startsWith("/api/agreement/get/")) return agreement(r.path.replaceAll("/+$", "").split("/"));
        switch (p) {
            case "/api/affiliatesummary/get": return summary();
            case "/api/affiliatesummary/getinfoaffiliatordiscountamountstatistic": return statistic();
            case "/api/affiliatesummary/getlistperiodsalarybyaffiliator": return periods();
            case "/api/affiliatesummary/getdetailsalarybyperiod": return detail();
            case "/api/affiliatesummary/paymentaccept": return paymentAccept();
            case "/api/affiliator/getuser": cur.addProperty("LastAccessDate", iso(now())); return ok(userOut());
            case "/api/affiliator/updatev2": return updateProfile(0);
            case "/api/affiliator/updatecontactinfoaffiliator": return updateProfile(1);
            case "/api/affiliator/updatebankaccountaffiliator": return updateProfile(2);
            case "/api/affiliator/updateidentificationcardaffiliator": return updateProfile(3);
            case "/api/affiliator/updateaffiliatorcode": return updateCode();
            case "/api/affiliator/getproductsbyaffiliator": return products();
            case "/api/affiliator/updateaffiliatorproduct": return registerProducts();
            case "/api/affiliator/getaffiliatordocument": return ok(docs());
            case "/api/document/download": return download();
            case "/api/document/uploadasyncbase64android": return upload();
            case "/api/affiliator/checkvalidaffiliatordocument": return ok(missingParts());
            case "/api/affiliator/checkaffiliatorhasorderbystatus":
                return ok(String.valueOf(count(scope(), c -> status(c) == r.qi("orderStatus", 1))));
            case "/api/affiliator/acceptagreement": return acceptAgreement();
            case "/api/bank/get": return ok(st.banks);
            case "/api/banner/getlistbanner": return ok(filter(st.banners, b -> registered(s(b, "ProductCode"))));
            case "/api/notification/getnotificationdatapaging": return notifications();
            case "/api/notification/registerdevice": return device(true);
            case "/api/notification/unregisterdevice": return device(false);
            case "/api/notification/updatestatusnotification": return markRead();
            case "/api/customer/insert": return saveCustomer(false);
            case "/api/customer/update": return saveCustomer(true);
            case "/api/customer/get": return customers();
            case "/api/customer/getlistcustomerbydiscounttype": return customersByDiscountType();
            case "/api/conversation/get": return conversations();
            case "/api/conversation/insert": return sendConversation();
            case "/api/misaemployee/getlistmisaemployeebyproduct": return employees();
            case "/api/salesagent/updatesalesagent": return saveAgent();
            case "/api/sumanpromotion/getlistsumanpromotionbycode": return vouchersByCode();
            case "/api/sumanpromotion/getlistsumanpromotionbytype": return vouchersByType();
            case "/api/sumanpromotion/getpromotionprojectsbycategoryforpartner": return promotionProjects();
            case "/api/sumanpromotion/genpromotioncodesformisapartner": return genPromotionCodes();
            case "/api/sumanpromotion/generatesumanpromotion": return createVoucher();
            case "/api/sumanpromotion/updatesumanpromotionsendstatus": return updateVoucher();
            case "/api/sumanpromotion/deletesumanpromotion": return deleteVoucher();
            default: return Resp.text(404, "{\"Message\":\"No such endpoint\"}", "application/json");
        }
    }

    // ---- identity of the caller --------------------------------------------------------------------------------------

    /** Accepts "Bearer t", "t" and "Bearer Bearer t"; the first call of a new identity creates its affiliator. */
    private JsonObject user() {
        String t = r.ex.getRequestHeaders().getFirst("Authorization");
        if (t == null) return null;
        t = t.trim();
        while (t.regionMatches(true, 0, "Bearer ", 0, 7)) t = t.substring(7).trim();
        String sub = st.accessTokens.get(t);
        if (sub == null) return null;
        JsonObject a = find(st.affiliators, "MISAID", sub);
        JsonObject acc = find(st.accounts, "Sub", sub);
        if (a == null && acc != null) {
            a = new JsonObject();
            a.addProperty("AffiliatorID", st.newId());
            a.addProperty("MISAID", sub);
            for (String k : new String[]{"FullName", "Email", "Mobile"}) a.addProperty(k, s(acc, k));
            a.addProperty("AffiliatorType", 0);
            a.addProperty("Status", 0);
            a.addProperty("RegisterStatus", 0);
            a.addProperty("IsVerify", 0);
            a.addProperty("AccepedAgreement", false);
            a.addProperty("MISAEntityState", 0);
            a.addProperty("CreatedDate", iso(now()));
            st.affiliators.add(a);
        }
        return a;
    }

    private String id() {
        return s(cur, "AffiliatorID");
    }

    private static int type(JsonObject a) {
        return a.has("AffiliatorType") ? a.get("AffiliatorType").getAsInt() : 0;
    }

    private JsonObject userOut() {
        JsonObject o = cur.deepCopy();
        List<JsonObject> own = own();
        o.addProperty("TotalCustomer", own.size());
        o.addProperty("TotalCustomerPurchased", count(own, c -> status(c) == 1));
        return o;
    }

    private JsonObject agent() {
        return find(st.salesAgents, "SalesAgentID", s(cur, "SalesAgentID"));
    }

    // ---- customers and orders ------------------------------------------------------------------------------------------

    private List<JsonObject> own() {
        return filter(st.customers, c -> s(c, "AffiliatorID").equals(id()));
    }

    /** A partner sees its own customers and those of the affiliators attached to its sales agent. */
    private List<JsonObject> scope() {
        String agent = type(cur) == 1 ? s(cur, "SalesAgentID") : "";
        return filter(st.customers, c -> s(c, "AffiliatorID").equals(id()) || !agent.isEmpty()
                && agent.equals(s(find(st.affiliators, "AffiliatorID", s(c, "AffiliatorID")), "SalesAgentID")));
    }

    private static int status(JsonObject c) {
        return c.get("OrderStatus").getAsInt();
    }

    private static boolean bought(JsonObject c) {
        return status(c) == 1 && c.has("CreatedDateOrder");
    }

    private static double discount(JsonObject c) {
        return c.has("DiscountAmount") ? c.get("DiscountAmount").getAsDouble() : 0;
    }

    private static boolean inMonth(JsonObject c, int year, int month) {
        OffsetDateTime d = date(c, "CreatedDateOrder");
        return bought(c) && d.getYear() == year && d.getMonthValue() == month;
    }

    private Resp customers() {
        int status = r.qi("status", -1);
        String kw = StubServer.nz(r.q("filter")).trim().toLowerCase();
        String product = StubServer.nz(r.q("productCode"));
        LocalDate from = day(r.q("fromDate")), to = day(r.q("toDate"));
        List<JsonObject> rows = filter(scope(), c -> {
            LocalDate d = date(c, "CreatedDate").toLocalDate();
            return (status < 0 || status(c) == status)
                    && (product.isEmpty() || product.equalsIgnoreCase(s(c, "ProductCode")))
                    && (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to))
                    && (kw.isEmpty() || Arrays.asList("CustomerName", "ContactName", "Mobile", "CustomerTaxCode", "Email")
                    .stream().anyMatch(k -> s(c, k).toLowerCase().contains(kw)));
        });
        rows.sort(Comparator.comparing((JsonObject c) -> date(c, "CreatedDate")).reversed());
        return ok(page(rows, r.qi("take", 10), r.qi("skip", 0)));
    }

    private Resp customersByDiscountType() {
        int year = r.qi("year", 0), month = r.qi("month", 0), kind = r.qi("discountType", 0), status = r.qi("orderStatus", 1);
        List<JsonObject> rows = filter(scope(), c -> status(c) == status && (year <= 0 || inMonth(c, year, month))
                && (kind != 1 || !Store.isRenewal(c)) && (kind != 2 || Store.isRenewal(c)));
        rows.sort(Comparator.comparing((JsonObject c) -> s(c, "CreatedDateOrder")).reversed());
        return ok(page(rows, r.qi("take", 10), r.qi("skip", 0)));
    }

    private Resp saveCustomer(boolean edit) {
        JsonObject body = Store.parse(r.body);
        if (body == null) return fail("Dữ liệu khách hàng không hợp lệ");
        String cid = s(body, "CustomerID");
        JsonObject c = find(st.customers, "CustomerID", cid);
        if (edit) {
            if (c == null || !scope().contains(c)) return fail("Không tìm thấy khách hàng");
        } else {
            if (c != null) return fail("Khách hàng đã tồn tại");
            String tax = s(body, "CustomerTaxCode").trim(), mobile = s(body, "Mobile").trim();
            OffsetDateTime limit = now().minusDays(30);
            for (JsonObject o : st.customers) {
                if (!s(o, "AffiliatorID").equals(id()) && s(o, "ProductCode").equalsIgnoreCase(s(body, "ProductCode"))
                        && (!tax.isEmpty() && tax.equalsIgnoreCase(s(o, "CustomerTaxCode")) || !mobile.isEmpty() && mobile.equals(s(o, "Mobile")))
                        && (status(o) == 1 || status(o) == 0 && date(o, "CreatedDate").isAfter(limit))) {
                    return fail("Khách hàng này đã được giới thiệu bởi người khác cho sản phẩm " + s(o, "ProductCode"));
                }
            }
            c = new JsonObject();
            c.addProperty("CustomerID", cid.isEmpty() ? st.newId() : cid);
            c.addProperty("AffiliatorID", id());
            c.addProperty("OrderStatus", 0);
            c.addProperty("OrderID", "");
            c.addProperty("CreatedDate", iso(now()));
            c.addProperty("CreatedBy", s(cur, "FullName"));
            c.addProperty("FullName", s(cur, "FullName"));
            st.customers.add(c);
        }
        for (String k : CUSTOMER_FIELDS) if (body.has(k)) c.add(k, body.get(k));
        if (edit) {
            c.addProperty("ModifiedDate", iso(now()));
            c.addProperty("ModifiedBy", s(cur, "FullName"));
        }
        return ok(c);
    }

    private Resp deleteCustomer(String cid) {
        JsonObject c = find(own(), "CustomerID", cid);
        if (c == null) return fail("Không tìm thấy khách hàng");
        if (status(c) == 1) return fail("Khách hàng đã mua hàng, không thể xóa");
        st.customers.remove(c);
        st.conversations.removeIf(m -> s(m, "CustomerID").equals(cid));
        return ok("");
    }

    private Resp conversations() {
        String cid = StubServer.nz(r.q("customerId"));
        LocalDate from = day(r.q("fromDate")), to = day(r.q("toDate"));
        List<JsonObject> rows = filter(st.conversations, m -> {
            LocalDate d = date(m, "ConversationDate").toLocalDate();
            return s(m, "CustomerID").equalsIgnoreCase(cid) && (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to));
        });
        rows.sort(Comparator.comparing((JsonObject m) -> date(m, "ConversationDate")));
        return ok(page(rows, Integer.MAX_VALUE, 0));
    }

    private Resp sendConversation() {
        JsonObject body = Store.parse(r.body);
        JsonObject c = body == null ? null : find(scope(), "CustomerID", s(body, "CustomerID"));
        if (c == null) return fail("Không tìm thấy khách hàng");
        if (s(body, "Content").trim().isEmpty()) return fail("Nội dung không được để trống");
        JsonObject m = new JsonObject();
        m.addProperty("ConversationID", st.nextInt());
        m.addProperty("FromID", id());
        m.addProperty("FromName", s(cur, "FullName"));
        m.addProperty("FromType", 0);
        m.addProperty("Content", s(body, "Content"));
        m.addProperty("ConversationDate", iso(now()));
        m.addProperty("CustomerID", s(c, "CustomerID"));
        st.conversations.add(m);
        return ok(m);
    }

    // ---- commission figures ----------------------------------------------------------------------------------------

    private JsonObject period(int year, int month) {
        for (JsonObject p : st.periods) {
            if (p.get("Year").getAsInt() == year && p.get("Month").getAsInt() == month) return p;
        }
        return null;
    }

    private JsonObject acceptance(String summaryId) {
        for (JsonObject a : st.acceptances) {
            if (s(a, "SummaryID").equalsIgnoreCase(summaryId) && s(a, "AffiliatorID").equals(id())) return a;
        }
        return null;
    }

    private int acceptStatus(JsonObject period) {
        JsonObject a = acceptance(s(period, "SummaryID"));
        return a == null ? 0 : a.get("AcceptStatus").getAsInt();
    }

    private Resp summary() {
        List<JsonObject> rows = scope();
        double total = 0, planning = 0, accepted = 0, notAccepted = 0;
        for (JsonObject c : rows) {
            if (!bought(c)) continue;
            OffsetDateTime d = date(c, "CreatedDateOrder");
            JsonObject p = period(d.getYear(), d.getMonthValue());
            total += discount(c);
            if (p == null) planning += discount(c);
            else if (acceptStatus(p) == 1) accepted += discount(c);
            else notAccepted += discount(c);
        }
        JsonObject o = new JsonObject();
        o.addProperty("TotalCustomer", rows.size());
        o.addProperty("CustomerPurchasedNumber", count(rows, c -> status(c) == 1));
        o.addProperty("CustomerPurchasingNumber", count(rows, c -> status(c) == 0));
        o.addProperty("CustomerNotPurchaseNumber", count(rows, c -> status(c) == 2));
        o.addProperty("TotalDiscountAmount", total);
        o.addProperty("TotalPlanningAmount", planning);
        o.addProperty("TotalAmountAccepted", accepted);
        o.addProperty("TotalDiscountAmountNotAccepted", notAccepted);
        o.addProperty("DiscountTNCN", Math.round(accepted * Store.TAX_RATE));
        o.addProperty("TotalDiscountDebtAmount", 0);
        o.addProperty("PreMonthDebtAmount", 0);
        o.addProperty("ThisMonthDebtAmount", 0);
        o.addProperty("MISAEntityState", 0);
        return ok(o);
    }

    /** One "Tháng m" entry per calendar month of [fromDate, toDate]: the discount of the orders bought in it. */
    private Resp statistic() {
        LocalDate from = day(r.q("fromDate")), to = day(r.q("toDate"));
        if (from == null) from = LocalDate.now(Store.TZ).withDayOfYear(1);
        if (to == null) to = from.withDayOfYear(from.lengthOfYear());
        List<JsonObject> rows = scope();
        JsonArray out = new JsonArray();
        for (YearMonth m = YearMonth.from(from); !m.isAfter(YearMonth.from(to)); m = m.plusMonths(1)) {
            double sum = 0;
            for (JsonObject c : rows) if (inMonth(c, m.getYear(), m.getMonthValue())) sum += discount(c);
            JsonObject e = new JsonObject();
            e.addProperty("NameMonth", "Tháng " + m.getMonthValue());
            e.addProperty("TotalDiscountAmount", sum);
            out.add(e);
        }
        return ok(out);
    }

    private Resp periods() {
        List<JsonObject> rows = scope();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : st.periods) {
            JsonObject o = p.deepCopy();
            o.remove("MonthsAgo");
            double sum = 0;
            for (JsonObject c : rows) if (inMonth(c, p.get("Year").getAsInt(), p.get("Month").getAsInt())) sum += discount(c);
            o.addProperty("TotalAmount", sum);
            out.add(o);
        }
        out.sort(Comparator.comparingInt((JsonObject o) -> o.get("Year").getAsInt() * 12 + o.get("Month").getAsInt()));
        return ok(out);
    }

    private Resp detail() {
        JsonObject p = find(st.periods, "SummaryID", r.q("summaryID"));
        if (p == null) return fail("Không tìm thấy kỳ bảng kê");
        int year = p.get("Year").getAsInt(), month = p.get("Month").getAsInt();
        List<JsonObject> rows = filter(scope(), c -> inMonth(c, year, month));
        if (rows.isEmpty()) return ok("");
        double[] newTotals = new double[3], renewalTotals = new double[3];   // customers, order amount, discount
        double accumulated = 0;
        Set<String> rates = new LinkedHashSet<>();
        for (JsonObject c : rows) {
            double[] t = Store.isRenewal(c) ? renewalTotals : newTotals;
            t[0]++;
            t[1] += c.get("TotalAmount").getAsDouble();
            t[2] += discount(c);
            if (!Store.isRenewal(c)) rates.add(Math.round(c.get("DiscountRate").getAsDouble() * 100) + "%");
        }
        for (JsonObject c : scope()) {
            OffsetDateTime d = bought(c) ? date(c, "CreatedDateOrder") : null;
            if (d != null && d.getYear() * 12 + d.getMonthValue() <= year * 12 + month) accumulated += discount(c);
        }
        JsonObject a = acceptance(s(p, "SummaryID"));
        JsonObject o = new JsonObject();
        o.addProperty("SummaryDetailID", UUID.nameUUIDFromBytes((s(p, "SummaryID") + id()).getBytes()).toString());
        o.addProperty("SummaryID", s(p, "SummaryID"));
        o.addProperty("AffiliatorID", id());
        for (String k : new String[]{"Email", "Mobile", "FullName", "OrganizationUnit", "AffiliatorCode", "BankName", "BankAccount"}) {
            o.addProperty(k, s(cur, k));
        }
        o.addProperty("CustomerNumber", (int) newTotals[0]);
        o.addProperty("TotalOrderAmount", newTotals[1]);
        o.addProperty("TotalDiscountAmount", newTotals[2]);
        o.addProperty("DiscountTNCN", Math.round(newTotals[2] * Store.TAX_RATE));
        o.addProperty("TotalDiscountReal", newTotals[2] - Math.round(newTotals[2] * Store.TAX_RATE));
        o.addProperty("CustomerNumberRenewal", renewalTotals[0]);
        o.addProperty("TotalOrderAmountRenewal", renewalTotals[1]);
        o.addProperty("TotalDiscountAmountRenewal", renewalTotals[2]);
        o.addProperty("DiscountRenewalTNCN", Math.round(renewalTotals[2] * Store.TAX_RATE));
        o.addProperty("TotalDiscountRealRenewal", renewalTotals[2] - Math.round(renewalTotals[2] * Store.TAX_RATE));
        o.addProperty("DiscountAmountAccumulated", accumulated);
        o.addProperty("DiscountRate", String.join(", ", rates));
        o.addProperty("AcceptStatus", a == null ? 0 : a.get("AcceptStatus").getAsInt());
        if (a != null) o.add("AcceptDate", a.get("AcceptDate"));
        return ok(o);
    }

    private Resp paymentAccept() {
        JsonObject p = period(r.qi("year", 0), r.qi("month", 0));
        if (p == null) return fail("Không tìm thấy kỳ bảng kê tháng " + r.q("month") + "/" + r.q("year"));
        String code = StubServer.nz(r.q("affiliatorCode"));
        if (!code.equalsIgnoreCase(s(cur, "AffiliatorCode")) && !code.equalsIgnoreCase(s(agent(), "SalesAgentCode"))) {
            return fail("Mã giới thiệu không khớp với tài khoản");
        }
        int accept = r.qi("paymentAccept", 0);
        if (accept != 1 && accept != -1) return fail("Trạng thái xác nhận không hợp lệ");
        JsonObject a = acceptance(s(p, "SummaryID"));
        if (a == null) {
            a = new JsonObject();
            a.addProperty("SummaryID", s(p, "SummaryID"));
            a.addProperty("AffiliatorID", id());
            st.acceptances.add(a);
        }
        a.addProperty("AcceptStatus", accept);
        a.addProperty("Description", StubServer.nz(r.q("description")));
        a.addProperty("AcceptDate", iso(now()));
        return ok("");
    }

    // ---- profile -------------------------------------------------------------------------------------------------------

    private boolean codeTaken(String code) {
        for (JsonObject a : st.affiliators) if (a != cur && code.equalsIgnoreCase(s(a, "AffiliatorCode"))) return true;
        for (JsonObject sa : st.salesAgents) {
            if (sa != agent() && code.equalsIgnoreCase(s(sa, "SalesAgentCode"))) return true;
        }
        return false;
    }

    /** kind: 0 UpdateV2 (profile edit), 1 contact / organisation step, 2 bank step, 3 identity step. */
    private Resp updateProfile(int kind) {
        JsonObject body = Store.parse(r.body);
        if (body == null) return fail("Dữ liệu không hợp lệ");
        String code = s(body, "AffiliatorCode").trim();
        if (!code.isEmpty() && !code.equalsIgnoreCase(s(cur, "AffiliatorCode")) && codeTaken(code)) {
            return fail("Mã giới thiệu " + code + " đã được sử dụng");
        }
        for (java.util.Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!FIXED.contains(e.getKey())) cur.add(e.getKey(), e.getValue());
        }
        if (body.has("ListAffiliatorImage") && body.get("ListAffiliatorImage").isJsonArray()) {
            for (JsonElement d : body.getAsJsonArray("ListAffiliatorImage")) saveDoc(d.getAsJsonObject());
        }
        if (kind > 0 && body.has("RegisterStatus")) cur.addProperty("RegisterStatus", body.get("RegisterStatus").getAsInt());
        if (kind == 1 && body.has("AffiliatorType")) cur.addProperty("AffiliatorType", body.get("AffiliatorType").getAsInt());
        if (type(cur) == 1 && agent() == null) newAgent(cur);
        if (kind == 3 && cur.get("RegisterStatus").getAsInt() == 9 && cur.get("Status").getAsInt() != 1) {
            cur.addProperty("Status", 1);
            cur.addProperty("ActiveDate", iso(now()));
            if (agent() != null) agent().addProperty("Status", 1);
        }
        return ok(userOut());
    }

    private JsonObject newAgent(JsonObject src) {
        JsonObject sa = new JsonObject();
        sa.addProperty("SalesAgentID", st.newId());
        String code = s(src, "SalesAgentCode").isEmpty() ? s(src, "AffiliatorCode") : s(src, "SalesAgentCode");
        sa.addProperty("SalesAgentCode", code.isEmpty() ? s(cur, "AffiliatorCode") : code);
        for (String k : AGENT_FIELDS) if (src.has(k)) sa.add(k, src.get(k));
        if (!src.has("TaxCode") && src.has("OrganizationUnitTaxCode")) sa.add("TaxCode", src.get("OrganizationUnitTaxCode"));
        sa.addProperty("Status", cur.get("Status").getAsInt());
        sa.addProperty("AccepedAgreement", cur.has("AccepedAgreement") && cur.get("AccepedAgreement").getAsBoolean());
        sa.addProperty("DisCountRate", 0);
        st.salesAgents.add(sa);
        cur.addProperty("SalesAgentID", s(sa, "SalesAgentID"));
        return sa;
    }

    private Resp saveAgent() {
        JsonObject body = Store.parse(r.body);
        if (body == null) return fail("Dữ liệu không hợp lệ");
        JsonObject sa = agent();
        String sid = s(body, "SalesAgentID");
        if (sa == null) return ok(newAgent(body));
        if (!sid.isEmpty() && !sid.equalsIgnoreCase(s(sa, "SalesAgentID"))) return fail("Không tìm thấy đại lý");
        for (String k : AGENT_FIELDS) if (body.has(k)) sa.add(k, body.get(k));
        return ok(sa);
    }

    private Resp updateCode() {
        String code = StubServer.nz(r.q("affiliatorCode")).trim();
        if (!id().equalsIgnoreCase(StubServer.nz(r.q("affiliatorId")))) return fail("Không tìm thấy cộng tác viên");
        if (code.isEmpty()) return fail("Mã giới thiệu không được để trống");
        if (code.equalsIgnoreCase(s(cur, "AffiliatorCode"))) return fail("Mã mới phải khác mã cũ");
        if (!code.matches("[A-Za-z0-9]+")) return fail("Mã giới thiệu không được chứa ký tự đặc biệt");
        if (code.length() > 20) return fail("Mã giới thiệu không được quá 20 ký tự");
        if (codeTaken(code)) return fail("Mã giới thiệu " + code + " đã được sử dụng");
        if (count(scope(), c -> status(c) == 1) > 0) return fail("Đã có khách hàng mua qua mã này, không thể đổi mã");
        cur.addProperty("AffiliatorCode", code);
        if (type(cur) == 1 && agent() != null) agent().addProperty("SalesAgentCode", code);
        return ok("");
    }

    private Resp acceptAgreement() {
        cur.addProperty("AccepedAgreement", true);
        if (agent() != null) agent().addProperty("AccepedAgreement", true);
        return ok("");
    }

    /** Profile parts still missing (the app's hasAuthorizedAndBankInfo), "" when complete. */
    private String missingParts() {
        boolean aff = type(cur) == 0;
        List<String> out = new ArrayList<>();
        if (doc(0) == null) out.add("ảnh đại diện");
        if (empty("FullName", "Mobile", "Email", "DateOfBirth") || aff && empty("City", "District", "Address", "AffiliatorTaxCode")) {
            out.add("thông tin liên hệ");
        }
        if (empty("BankName", "BankAccount", "BankAccountOwner", "BankCardProvider", "BankBranchName")) out.add("tài khoản ngân hàng");
        if (doc(1) == null || aff && empty("CMTCard", "DateOfIssueCMTCard", "CMTCardPlace")) out.add("giấy tờ tùy thân");
        if (empty("OrganizationUnit") || !aff && empty("OrganizationUnitTaxCode", "Address", "City", "District")) {
            out.add("thông tin đơn vị");
        }
        return String.join(", ", out);
    }

    private boolean empty(String... keys) {
        for (String k : keys) {
            String v = s(cur, k).trim();
            if (v.isEmpty() || v.startsWith("1900-01-01")) return true;
        }
        return false;
    }

    // ---- documents -----------------------------------------------------------------------------------------------------

    private JsonObject doc(int type) {
        for (JsonObject d : st.documents) {
            if (s(d, "AffiliatorID").equals(id()) && d.get("DocumentType").getAsInt() == type) return d;
        }
        return null;
    }

    private List<JsonObject> docs() {
        return filter(st.documents, d -> s(d, "AffiliatorID").equals(id()));
    }

    /** Upsert by id; types 0-2 replace the affiliator's document of that type, type 3 (certificates) is added. */
    private JsonObject saveDoc(JsonObject in) {
        String did = s(in, "AffiliatorDocumentID");
        int type = in.has("DocumentType") ? in.get("DocumentType").getAsInt() : 3;
        JsonObject d = did.isEmpty() ? null : find(docs(), "AffiliatorDocumentID", did);
        if (d == null && type <= 2) d = doc(type);
        String b64 = s(in, "DocumentDataBase64");
        if (d == null) {
            d = new JsonObject();
            d.addProperty("AffiliatorDocumentID", did.isEmpty() ? st.newId() : did);
            st.documents.add(d);
        } else if (b64.isEmpty()) {
            return d;
        }
        d.addProperty("AffiliatorID", id());
        d.addProperty("DocumentType", type);
        String[] names = {"anh-dai-dien.jpg", "cmnd-mat-truoc.jpg", "cmnd-mat-sau.jpg", "chung-chi.jpg"};
        d.addProperty("DocumentName", s(in, "DocumentName").isEmpty() ? names[Math.min(type, 3)] : s(in, "DocumentName"));
        String key = id() + "/" + UUID.randomUUID() + ".jpg";
        if (!b64.isEmpty()) st.files.put(key, Base64.getMimeDecoder().decode(b64));
        d.addProperty("ObjectKey", key);
        return d;
    }

    private Resp upload() {
        JsonElement body = Store.parseAny(r.body);
        if (body == null || !body.isJsonArray()) return fail("Dữ liệu ảnh không hợp lệ");
        JsonArray out = new JsonArray();
        for (JsonElement e : body.getAsJsonArray()) out.add(saveDoc(e.getAsJsonObject()));
        return ok(out);
    }

    private Resp download() throws Exception {
        String key = StubServer.nz(r.q("key"));
        byte[] b = st.files.get(key);
        if (b == null) return find(st.documents, "ObjectKey", key) == null ? Resp.text(404, "", "text/plain") : StubServer.png(key);
        Resp out = new Resp();
        out.type = b.length > 1 && b[0] == (byte) 0x89 ? "image/png" : "image/jpeg";
        out.body = b;
        return out;
    }

    // ---- products ------------------------------------------------------------------------------------------------------

    private JsonObject productOut(JsonObject p) {
        JsonObject o = p.deepCopy();
        JsonObject reg = st.registration(id(), s(p, "ProductCode"));
        int status = reg == null ? -1 : reg.get("Status").getAsInt();
        o.addProperty("AffiliatorID", id());
        o.addProperty("AffiliatorProductID", s(reg, "AffiliatorProductID"));
        o.addProperty("OwnerCode", s(reg, "OwnerCode"));
        o.addProperty("Status", status);
        o.addProperty("NumbRegister", reg == null ? 0 : reg.get("NumbRegister").getAsInt());
        o.addProperty("CreatedDate", reg == null ? "1900-01-01" : s(reg, "CreatedDate").substring(0, 10));
        o.addProperty("ActiveDate", s(reg, "ActiveDate").isEmpty() ? "1900-01-01" : s(reg, "ActiveDate").substring(0, 10));
        o.addProperty("ActiveName", status == 1 ? "Đã đăng ký" : status == 0 ? "Chờ duyệt" : status == -2 ? "Đã ngừng" : "Chưa đăng ký");
        o.addProperty("DiscountRate", status == 1 && reg.has("DiscountRate") ? reg.get("DiscountRate").getAsFloat()
                : p.get(type(cur) == 0 ? "DiscountRateBuyNew" : "DiscountRateSaleAgentBuyNew").getAsFloat());
        o.addProperty("MISAEntityState", 0);
        return o;
    }

    /** The calling account's registration of the product is approved. */
    private boolean registered(String productCode) {
        JsonObject reg = st.registration(id(), productCode);
        return reg != null && reg.get("Status").getAsInt() == 1;
    }

    private Resp products() {
        JsonArray out = new JsonArray();
        for (JsonObject p : st.products) out.add(productOut(p));
        return ok(out);
    }

    /** Registers (or re-registers a stopped) product: waits for approval unless autoApprove is set. */
    private Resp registerProducts() {
        JsonElement body = Store.parseAny(r.body);
        if (body == null) return fail("Dữ liệu không hợp lệ");
        JsonArray in = body.isJsonArray() ? body.getAsJsonArray() : new JsonArray();
        if (body.isJsonObject()) in.add(body);
        JsonArray out = new JsonArray();
        for (JsonElement e : in) {
            JsonObject p = find(st.products, "ProductCode", s(e.getAsJsonObject(), "ProductCode"));
            if (p == null) return fail("Không tìm thấy sản phẩm");
            JsonObject reg = st.registration(id(), s(p, "ProductCode"));
            if (reg != null && reg.get("Status").getAsInt() >= 0) return fail("Bạn đã đăng ký sản phẩm " + s(p, "ProductName"));
            if (reg == null) {
                reg = new JsonObject();
                reg.addProperty("AffiliatorProductID", st.newId());
                reg.addProperty("AffiliatorID", id());
                reg.addProperty("ProductCode", s(p, "ProductCode"));
                reg.addProperty("NumbRegister", 0);
                st.registrations.add(reg);
            }
            reg.addProperty("Status", 0);
            reg.addProperty("OwnerCode", s(e.getAsJsonObject(), "OwnerCode"));
            reg.addProperty("CreatedDate", iso(now()));
            reg.addProperty("NumbRegister", reg.get("NumbRegister").getAsInt() + 1);
            if (st.autoApprove) st.approve(id(), s(p, "ProductCode"));
            out.add(productOut(p));
        }
        return ok(out);
    }

    private Resp agreement(String[] parts) {
        if (parts.length < 6) return fail("Thiếu mã sản phẩm");
        JsonObject p = find(st.products, "ProductCode", StubServer.dec(parts[4]));
        if (p == null) return fail("Không tìm thấy sản phẩm");
        return ok(s(p, "0".equals(parts[5]) ? "Agreement" : "AgreementSaleAgent"));
    }

    // ---- reference data ------------------------------------------------------------------------------------------------

    private Resp locations(String[] parts) {
        int kind;
        try {
            kind = Integer.parseInt(parts[0]);
        } catch (Exception e) {
            return fail("Loại địa danh không hợp lệ");
        }
        String parent = parts.length > 1 ? StubServer.dec(parts[1]) : null;
        List<JsonObject> rows = filter(st.locations, l -> l.get("Kind").getAsInt() == kind
                && (parent == null || parent.equalsIgnoreCase(s(l, "ParentID"))));
        rows.sort(Comparator.comparingInt((JsonObject l) -> l.get("SortOrder").getAsInt()));
        return ok(rows);
    }

    private Resp employees() {
        String kw = StubServer.nz(r.q("searchValue")).trim().toLowerCase(), product = StubServer.nz(r.q("productCode"));
        return ok(filter(st.employees, e -> (kw.isEmpty() || Arrays.asList("EmployeeCode", "FullName", "Mobile", "OfficeTel", "OfficeEmail", "Email")
                .stream().anyMatch(k -> s(e, k).toLowerCase().contains(kw)))
                && (product.isEmpty() || s(e, "ProductCodes").toLowerCase().contains("\"" + product.toLowerCase() + "\""))));
    }

    // ---- notifications ---------------------------------------------------------------------------------------------------

    private Resp notifications() {
        List<JsonObject> rows = filter(st.notifications, n -> s(n, "UserID").equals(id()));
        rows.sort(Comparator.comparing((JsonObject n) -> date(n, "CreatedDate"))
                .thenComparingInt(n -> n.get("NotificationID").getAsInt()).reversed());
        return ok(page(rows, r.qi("take", 10), r.qi("skip", 0)));
    }

    private Resp device(boolean register) {
        String token = StubServer.nz(r.q("deviceTokenID")), old = StubServer.nz(r.q("oldDeviceTokenID"));
        st.devices.removeIf(d -> s(d, "AffiliatorID").equals(id()) && (s(d, "DeviceTokenID").equals(token) || !old.isEmpty() && s(d, "DeviceTokenID").equals(old)));
        if (register && !token.isEmpty()) {
            JsonObject d = new JsonObject();
            d.addProperty("AffiliatorID", id());
            d.addProperty("DeviceTokenID", token);
            d.addProperty("DeviceType", r.qi("deviceType", 1));
            st.devices.add(d);
        }
        return ok("");
    }

    private Resp markRead() {
        for (JsonObject n : st.notifications) {
            if (s(n, "NotificationID").equals(StubServer.nz(r.q("notificationID")).trim()) && s(n, "UserID").equals(id())) {
                n.addProperty("IsRead", 1);
                return ok("");
            }
        }
        return fail("Không tìm thấy thông báo");
    }

    // ---- vouchers --------------------------------------------------------------------------------------------------------

    /** Same precedence as the app: used, expired, not sent, not used. */
    private static int voucherStatus(JsonObject v) {
        if (v.get("IsUsed").getAsBoolean()) return 3;
        if (date(v, "ExpireDate").isBefore(now())) return 4;
        return v.get("SendStatus").getAsInt() == 0 ? 1 : 2;
    }

    private List<JsonObject> myVouchers(Predicate<JsonObject> f) {
        List<JsonObject> rows = filter(st.vouchers, v -> s(v, "AffiliatorID").equals(id()) && f.test(v));
        rows.sort(Comparator.comparing((JsonObject v) -> date(v, "CreatedDate")).reversed());
        return rows;
    }

    private Resp vouchersByCode() {
        String code = StubServer.nz(r.q("promotionCode")).trim().toLowerCase();
        return ok(myVouchers(v -> s(v, "PromotionCode").toLowerCase().contains(code)));
    }

    private Resp vouchersByType() {
        int type = r.qi("type", 0);
        return ok(myVouchers(v -> type == 0 || voucherStatus(v) == type));
    }

    private Resp promotionProjects() {
        String key = StubServer.nz(r.q("productCode"));
        return ok(filter(st.promotions, p -> key.equalsIgnoreCase(s(p, "Key")) || key.equalsIgnoreCase(s(p, "ProductCode"))));
    }

    private JsonObject newVoucher(String productCode, int promotionType, double rate, double value, int days) {
        JsonObject reg = st.registration(id(), productCode);
        String prefix = productCode.replaceAll("[^A-Za-z]", "").toUpperCase(), code;
        prefix = prefix.substring(0, Math.min(4, prefix.length()));
        do {
            StringBuilder b = new StringBuilder(prefix);
            for (int i = 0; i < 6; i++) b.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(RANDOM.nextInt(32)));
            code = b.toString();
        } while (find(st.vouchers, "PromotionCode", code) != null);
        JsonObject v = new JsonObject();
        v.addProperty("PromotionID", st.newId());
        v.addProperty("PromotionCode", code);
        v.addProperty("PromotionType", promotionType);
        v.addProperty("PromotionValue", value);
        v.addProperty("PromotionRate", rate);
        v.addProperty("ExpireDate", iso(now().plusDays(days)));
        v.addProperty("ProductCode", productCode);
        v.addProperty("AffiliatorID", id());
        v.addProperty("CustomerID", "");
        v.addProperty("IsUsed", false);
        v.addProperty("CreatedDate", iso(now()));
        v.addProperty("UsedDate", iso(now()));
        v.addProperty("ErrorMessage", "");
        v.addProperty("SendStatus", 0);
        v.addProperty("DiscountRate", reg != null && reg.has("DiscountRate") ? reg.get("DiscountRate").getAsFloat() : 0f);
        st.vouchers.add(v);
        return v;
    }

    private Resp genPromotionCodes() {
        JsonObject body = Store.parse(r.body);
        if (body == null) return fail("Dữ liệu không hợp lệ");
        JsonObject project = find(st.promotions, "PromotionProject", s(body, "projectName"));
        if (project == null) return fail("Không tìm thấy chương trình khuyến mại");
        String product = s(body, "productCode").isEmpty() ? s(project, "ProductCode") : s(body, "productCode");
        JsonObject reg = st.registration(id(), product);
        if (reg == null || reg.get("Status").getAsInt() != 1) return fail("Bạn chưa đăng ký sản phẩm này");
        int qty = body.has("quantity") ? body.get("quantity").getAsInt() : 0;
        int left = project.get("PartnerLimitNumberOfVoucher").getAsInt()
                - myVouchers(v -> s(v, "ProjectName").equals(s(project, "PromotionProject"))).size();
        if (qty < 1) return fail("Số lượng mã phải lớn hơn 0");
        if (qty > left) return fail("Số lượng mã vượt quá giới hạn, chỉ còn " + Math.max(left, 0) + " mã");
        JsonArray out = new JsonArray();
        for (int i = 0; i < qty; i++) {
            JsonObject v = newVoucher(product, project.get("PromotionType").getAsInt(), project.get("PromotionRate").getAsDouble(),
                    project.get("PromotionValue").getAsDouble(), project.get("ExpireDays").getAsInt());
            v.addProperty("ProjectName", s(project, "PromotionProject"));
            out.add(v);
        }
        return ok(out);
    }

    private Resp createVoucher() {
        JsonObject body = Store.parse(r.body);
        if (body == null) return fail("Dữ liệu không hợp lệ");
        JsonObject reg = st.registration(id(), s(body, "ProductCode"));
        if (reg == null || reg.get("Status").getAsInt() != 1) return fail("Bạn chưa đăng ký sản phẩm này");
        double rate = body.has("PromotionRate") ? body.get("PromotionRate").getAsDouble() : 0;
        double max = Math.round(reg.get("DiscountRate").getAsDouble() * 100);
        if (rate <= 0 || rate > 50) return fail("Mức giảm giá phải lớn hơn 0 và không quá 50%");
        if (rate > max) return fail("Mức giảm giá không được vượt quá mức hoa hồng " + (int) max + "%");
        return ok(newVoucher(s(reg, "ProductCode"), 1, rate, 0, Store.VOUCHER_DAYS));
    }

    private Resp updateVoucher() {
        JsonObject body = Store.parse(r.body);
        JsonObject v = body == null ? null : find(myVouchers(x -> true), "PromotionID", s(body, "PromotionID"));
        if (v == null) return fail("Không tìm thấy mã khuyến mại");
        if (v.get("IsUsed").getAsBoolean()) return fail("Mã khuyến mại đã được sử dụng");
        v.addProperty("SendStatus", body.has("SendStatus") ? body.get("SendStatus").getAsInt() : 1);
        return ok(v);
    }

    private Resp deleteVoucher() {
        JsonObject v = find(myVouchers(x -> true), "PromotionID", r.q("promotionID"));
        if (v == null) return fail("Không tìm thấy mã khuyến mại");
        if (v.get("IsUsed").getAsBoolean()) return fail("Mã khuyến mại đã được sử dụng, không thể xóa");
        st.vouchers.remove(v);
        return ok("");
    }

    // ---- envelope and helpers ------------------------------------------------------------------------------------------

    private static Resp ok(Object data) {
        return envelope(true, data == null ? "" : data instanceof String ? (String) data : StubServer.GSON.toJson(data), null);
    }

    static Resp fail(String message) {
        return envelope(false, "", message);
    }

    private static Resp envelope(boolean success, String data, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Success", success);
        o.addProperty("Data", data);
        o.add("Errors", new JsonArray());
        o.add("ValidateInfo", new JsonArray());
        o.add("ErrorInfo", new JsonArray());
        if (message != null) o.addProperty("Message", message);
        return Resp.json(200, o);
    }

    private static JsonObject page(List<JsonObject> rows, int take, int skip) {
        JsonArray a = new JsonArray();
        skip = Math.max(skip, 0);
        for (int i = skip; i < rows.size() && i - skip < Math.max(take, 0); i++) a.add(rows.get(i));
        JsonObject o = new JsonObject();
        o.add("PageData", a);
        o.addProperty("TotalCount", rows.size());
        return o;
    }

    private static List<JsonObject> filter(List<JsonObject> rows, Predicate<JsonObject> f) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) if (f.test(o)) out.add(o);
        return out;
    }

    private static int count(List<JsonObject> rows, Predicate<JsonObject> f) {
        return filter(rows, f).size();
    }

    /** Query dates, leniently: yyyy-MM-dd (also as a prefix), yyyy/MM/dd, dd/MM/yyyy, dd-MM-yyyy. */
    static LocalDate day(String s) {
        if (s == null || s.trim().isEmpty()) return null;
        String v = s.trim();
        for (String f : new String[]{"yyyy-MM-dd", "yyyy/MM/dd", "dd/MM/yyyy", "dd-MM-yyyy"}) {
            try {
                return LocalDate.parse(v.length() > 10 ? v.substring(0, 10) : v, DateTimeFormatter.ofPattern(f));
            } catch (Exception ignored) {
            }
        }
        return null;
    }
}
