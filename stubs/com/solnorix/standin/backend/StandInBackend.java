/*
 * Stand-in for the company backend behind the host's WlqqApiService (op 0 execute, op 1 cancel).
 * Every API path the plug-in's tasks call is routed by its serviceAPIUrl to a handler over the
 * in-memory Store: writes change the stored objects, reads are computed from them. The answer is
 * the host's reply {status, msg, data} (data a JSON string), delivered once on the main looper
 * after the task id is returned. Reference data and starting objects come from the seed file.
 * Not part of the plug-in.
 */
package com.solnorix.standin.backend;

import static com.solnorix.standin.backend.Store.a;
import static com.solnorix.standin.backend.Store.b;
import static com.solnorix.standin.backend.Store.d;
import static com.solnorix.standin.backend.Store.has;
import static com.solnorix.standin.backend.Store.l;
import static com.solnorix.standin.backend.Store.num;
import static com.solnorix.standin.backend.Store.o;
import static com.solnorix.standin.backend.Store.s;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solnorix.host.HostService;
import com.solnorix.standin.Seed;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class StandInBackend {
    private static final Gson GSON = new Gson();
    private static final String FILES = "http://files.standin.local/";
    private static final Map<Integer, String> OFFLINE_BIZ = Map.of(1, "OFFLINE_EARNEST", 3, "OFFLINE_INITIAL",
            6, "OFFLINE_DOWNPAYMENT");
    private static final String[] APPLY_TEXT = {"truckModel", "payCompany", "receiverCompany", "receiverDepositBank",
            "receiverAccount", "distributor", "distributorPhone"};
    private static final String[] APPLY_AMOUNT = {"applyAmount", "contractAmount", "payAmount"};
    private static final Map<String, Function<JsonObject, Object>> ROUTES = new HashMap<>();
    private static final Map<Long, String> PENDING = new HashMap<>();
    private static long sLastTaskId;
    private static Store sDb;

    private StandInBackend() {
    }

    /** A business error: answered with status 2 and msg {errorCode, errorMsg}. */
    private static final class BizError extends RuntimeException {
        final String code;

        BizError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** The host's hand-off: op 0 answers the task id now and the reply later; op 1 drops a pending reply. */
    public static String handle(int option, String data, final HostService.Callback callback) {
        if (option == 1) {
            synchronized (PENDING) {
                PENDING.remove(Long.parseLong(data.trim()));
            }
            return reply(0, "", "");
        }
        String answer = answer(data);
        final long id;
        synchronized (PENDING) {
            id = ++sLastTaskId;
            PENDING.put(id, answer);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            String pending;
            synchronized (PENDING) {
                pending = PENDING.remove(id);
            }
            if (pending != null && callback != null) {
                callback.onData(pending);
            }
        });
        return reply(0, "", String.valueOf(id));
    }

    /** Test hook: drops every stored change; the store is built anew from the seed on next use. */
    public static synchronized void reset() {
        sDb = null;
        synchronized (PENDING) {
            PENDING.clear();
        }
    }

    /** Test/wallet hook: the payment of a trade made by pay/earnestMoney etc. went through. */
    public static synchronized void paid(String tradeNo) {
        JsonObject pay = must("payTrade", tradeNo);
        JsonObject w = wishOf(s(pay, "sourceId"));
        db().put("trade", obj("tradeNo", tradeNo, "orderNo", w.get("orderNo"), "bizType", pay.get("_bizType"),
                "bizDesc", db().label("bizType", s(pay, "_bizType")), "isOnline", 1, "payerName", w.get("buyerName"),
                "tradeAmount", pay.get("amount"), "tradeTime", now(), "payTime", now(), "createTime", now(),
                "auditStatus", 50));
        startWork(openTask(s(w, "orderNo"), 1));
    }

    static synchronized String answer(String envelope) {
        try {
            JsonObject req = JsonParser.parseString(envelope).getAsJsonObject();
            String path = req.get("serviceAPIUrl").getAsString().split("\\?")[0];
            JsonObject p = has(req, "paramString") ? req.getAsJsonObject("paramString") : new JsonObject();
            Function<JsonObject, Object> route = ROUTES.get(path);
            if (route == null) {
                throw fail("404", "no such API path: " + path);
            }
            Object result = route.apply(p);
            return reply(0, "", result == null ? "" : GSON.toJson(result));
        } catch (BizError e) {
            return reply(2, obj("errorCode", e.code, "errorMsg", e.getMessage()).toString(), "");
        } catch (RuntimeException e) {
            e.printStackTrace();
            return reply(3, "INTERNAL_ERROR", "");
        }
    }

    private static String reply(int status, String msg, String data) {
        return obj("status", status, "msg", msg, "data", data).toString();
    }

    /** A JSON object from key, value pairs. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    private static void r(String path, Function<JsonObject, Object> handler) {
        ROUTES.put(path, handler);
    }

    static {
        // wish orders (意向单)
        r("/mobile/sms/getVerifyCode", p -> {
            db().put("sms", obj("id", p.get("mobile"), "code", db().seed.get("smsCode")));
            return null;
        });
        r("/mobile/wishOrder/submit", StandInBackend::submit);
        r("/mobile/wishOrder/listWishOrder", p -> slice(sorted(db().find("wish",
                w -> l(w, "_creatorId") == meId()), "createTime"), p, w -> wishView(w, null)));
        r("/mobile/wishOrder/listAssignWishOrder", p -> page(sorted(db().find("wish", w -> l(w, "_sellerId") == meId()
                && (l(p, "status") == 0 || l(p, "status") == l(w, "status"))
                && matches(s(p, "multipleFuzzy"), w, "buyerName", "buyerPhone", "orderNo")), "createTime"), p,
                w -> wishView(w, null)));
        r("/mobile/wishOrder/queryWishOrder", p -> wishView(wishOf(s(p, "orderNo")), null));
        r("/mobile/wishOrder/updateWishOrder", StandInBackend::update);
        r("/mobile/wishOrder/buyerArrived", p -> {
            JsonObject w = wishOf(s(p, "orderNo"));
            JsonObject sale = o(w, "wishOrderSaleInfoResult");
            sale.addProperty("buyerArrived", 1);
            sale.addProperty("buyerArrivedTime", l(p, "buyerArrivedTime"));
            startWork(openTask(s(w, "orderNo"), 1));
            return touch(w);
        });
        r("/mobile/task/close", p -> close(wishOf(s(p, "wishOrderNo")), s(p, "taskNo"), dec(s(p, "closeReason")),
                s(p, "tagCode")));
        r("/mobile/wishOrderSale/getSaleInfo", p -> {
            JsonObject w = wishOf(s(p, "orderNo"));
            JsonObject info = new JsonObject();
            for (String k : new String[]{"followUpState", "followUpStateId", "customerLevel", "customerLevelId"}) {
                if (has(w, k)) {
                    info.add(k, w.get(k));
                }
            }
            return info;
        });
        r("/mobile/wishOrderSale/addCustomerInfo", p -> {
            JsonObject w = wishOf(s(p, "wishOrderNo"));
            boolean level = has(p, "customerLevel");
            String field = level ? "customerLevel" : "followUpState";
            long code = l(p, field);
            String name = sysName(level ? "customer.level" : "follow.up.state", code);
            if (name == null) {
                throw fail("NTW100400", "无效的选项: " + code);
            }
            w.addProperty(field, name);
            w.addProperty(field + "Id", code);
            return touch(w);
        });
        r("/mobile/stats/wishOrder/achievement", p -> {
            long month = monthStart();
            List<JsonObject> mine = db().find("wish", w -> l(w, "_sellerId") == meId() && l(w, "status") != 90);
            return obj("finishEarnestCount", mine.stream().filter(w -> l(w, "_earnestTime") >= month).count(),
                    "loanAmount", num(mine.stream().filter(w -> l(w, "_approvedTime") >= month)
                    .mapToDouble(w -> d(o(w, "wishOrderFinanceResult"), "loanAmount")).sum()));
        });

        // tasks (工单)
        r("/mobile/task/listToDo", p -> {
            JsonArray todo = new JsonArray();
            List<JsonObject> mine = db().find("task", t -> l(t, "handlerId") == meId() && isOpen(t));
            for (int type = 1; type <= 10; type++) {
                for (int status : type == 1 ? new int[]{30, 35} : new int[]{30}) {
                    final int ty = type;
                    long amount = mine.stream().filter(t -> l(t, "taskType") == ty
                            && (ty != 1 || l(t, "status") == status)).count();
                    todo.add(obj("type", type, "status", status, "taskDesc", db().label("task", type),
                            "amount", amount));
                }
            }
            return todo;
        });
        r("/mobile/task/listTask", p -> page(sorted(db().find("task", t -> l(t, "handlerId") == meId()
                && l(t, "taskType") == l(p, "type")
                && (has(p, "status") ? l(t, "status") == l(p, "status") : isOpen(t))
                && matches(s(p, "buyerName"), db().get("wish", s(t, "bizOrderNo")), "buyerName", "buyerPhone")),
                "editTime"), p, StandInBackend::taskView));
        r("/mobile/task/query", StandInBackend::query);
        r("/mobile/task/assign", p -> {
            JsonObject t = openTask(s(p, "orderNo"), (int) l(p, "taskType"));
            JsonObject emp = db().employees().stream().filter(e -> String.valueOf(s(p, "targetId"))
                    .equals(s(e, "userId"))).findFirst().orElse(null);
            if (t == null || emp == null) {
                throw fail("NTW100404", t == null ? "没有可分配的任务" : "员工不存在");
            }
            person(t, "handler", emp);
            t.addProperty("editTime", now());
            if (l(t, "taskType") == 1) {
                wishOf(s(t, "bizOrderNo")).add("_sellerId", emp.get("id"));
            }
            return null;
        });
        r("/web/employee/page", p -> page(filterEmployees(s(p, "keyword")), p, e -> e));
        r("/mobile/pay/finishEarnest", p -> finishEarnest(s(p, "orderNo"), 9));
        r("/mobile/pay/finishEarnestFull", p -> finishEarnest(s(p, "orderNo"), 6));
        r("/mobile/pay/finishContractPayment", p -> {
            JsonObject t = advance(s(p, "orderNo"), 6, 45, 3);
            if (b(p, "needRemitPayment")) {
                wishOf(s(p, "orderNo")).addProperty("remitTaskType", 7);
                newTask(7, s(p, "orderNo"), l(t, "handlerId"));
            }
            return null;
        });
        r("/mobile/pay/finishInitial", p -> {
            JsonObject t = advance(s(p, "orderNo"), 3, 50, 4);
            JsonObject w = wishOf(s(p, "orderNo"));
            if (l(w, "remitTaskType") == 7) {
                w.addProperty("remitTaskType", 8);
                newTask(8, s(w, "orderNo"), l(t, "handlerId"));
            }
            return null;
        });
        r("/mobile/tradeRecord/hasPayToHcb", p -> !db().find("trade", t -> !b(t, "_agency")
                && String.valueOf(s(p, "orderNo")).equals(s(t, "orderNo"))
                && String.valueOf(s(t, "bizType")).endsWith("DOWNPAYMENT")).isEmpty());
        r("/mobile/pay/earnestMoney", p -> payTrade(p, "earnestMoney", "EARNEST"));
        r("/mobile/pay/initialMoney", p -> payTrade(p, "initialMoney", "INITIAL"));
        r("/mobile/pay/contractPayment", p -> payTrade(p, "contractPayment", "DOWNPAYMENT"));
        r("/mobile/task/applyLoan", StandInBackend::applyLoan);

        // trade records (收款)
        r("/mobile/tradeRecord/add", p -> addTrade(p, false));
        r("/mobile/tradeRecord/addOfflinePayment", p -> addTrade(p, true));
        r("/mobile/tradeRecord/query", p -> must("trade", s(p, "tradeNo")));
        r("/mobile/tradeRecord/update", p -> {
            JsonObject t = must("trade", s(p, "tradeNo"));
            copy(p, t, "payerName", "receiverBank");
            if (has(p, "tradeAmount")) {
                t.add("tradeAmount", num(amount(p)));
            }
            if (has(p, "tradeTime")) {
                t.addProperty("tradeTime", l(p, "tradeTime"));
            }
            return touch(t);
        });
        r("/mobile/tradeRecord/del", p -> {
            db().table("trade").remove(s(must("trade", s(p, "tradeNo")), "tradeNo"));
            return null;
        });
        r("/mobile/tradeRecord/addPayVoucher", p -> {
            must("trade", s(p, "tradeNo")).addProperty("payVoucher", upload(p, FILES));
            return null;
        });
        r("/mobile/tradeRecord/delPayVoucher", p -> {
            must("trade", s(p, "tradeNo")).remove("payVoucher");
            return null;
        });

        // loan orders and their approval (贷款单, 审批)
        r("/mobile/role/list-by-emp", p -> {
            if (!has(db().me, "rolesByEmp")) {
                throw fail("NTW100403", "员工未分配角色");
            }
            return a(db().me, "rolesByEmp");
        });
        r("/mobile/role/listRole", p -> a(db().me, "sysRoles"));
        r("/mobile/role/isSeller", p -> b(db().me, "isSeller"));
        r("/mobile/loan-order/approving-count", p -> obj("loanAprCount",
                db().find("loan", x -> l(x, "aprStatus") == 70).size()));
        r("/mobile/loan-order/list-approve", p -> page(sorted(db().find("loan", x -> (l(p, "statusFlag") == 1
                ? l(x, "aprStatus") == 70 : b(x, "_leaderDone") && l(x, "aprStatus") != 70)
                && matches(s(p, "customerName"), x, "customerName", "customerMobile")),
                l(p, "statusFlag") == 1 ? "createTime" : "auditTime"), p, x -> x));
        r("/mobile/loan-order/get-by-wish-order", p -> loanOf(s(p, "wishOrderNo")));
        r("/mobile/loan-order/get", p -> loanOf(s(p, "orderNo")));
        r("/mobile/loan-order/listTask", p -> page(sorted(db().find("task", t -> l(t, "handlerId") == meId()
                && l(t, "taskType") == (has(p, "type") ? l(p, "type") : 10) && isOpen(t)
                && matches(s(p, "buyerName"), db().get("loan", s(t, "bizOrderNo")), "customerName", "customerMobile")),
                "createTime"), p, StandInBackend::taskView));
        r("/mobile/loan-order/get-audit-opt-record", p -> {
            JsonObject w = db().get("wish", s(p, "wishOrderNo"));
            return w != null ? o(w, "auditOptRecordResult") : approvalOf(loanOf(s(p, "wishOrderNo")));
        });
        r("/mobile/loan-order/approve-pass", p -> leaderDecision(p, true));
        r("/mobile/loan-order/approve-reject", p -> leaderDecision(p, false));
        r("/mobile/task/loanApprove", p -> resubmit(p, 30, 21, 35, 75));
        r("/mobile/task/loanLeaderApprove", p -> resubmit(p, 70, 29, 37, 57));
        r("/mobile/task/loanApproveRefuse", p -> {
            JsonObject w = wishOf(s(p, "orderNo"));
            close(w, s(p, "taskNo"), dec(s(p, "remark")), s(p, "tagCode"));
            JsonObject apr = o(w, "auditOptRecordResult");
            apr.addProperty("aprStatus", 90);
            addNode(a(apr, "auditNodeResultList"), "auditResultList", l(apr, "currNodeType"), s(apr, "currNodeName"),
                    "close", dec(s(p, "remark")));
            for (JsonObject loan : db().find("loan", x -> s(w, "orderNo").equals(s(x, "sourceOrderNo")))) {
                setAprStatus(loan, 90);
            }
            return null;
        });

        // remit orders, deposit applications and materials (垫款)
        r("/mobile/remitOrder/getCurrRemit", p -> {
            JsonObject w = wishOf(s(p, "wishOrderNo"));
            int type = l(p, "taskType") == 8 ? 5 : 1;
            List<JsonObject> found = sorted(db().find("remit", x -> s(w, "orderNo").equals(s(x, "wishOrderNo"))
                    && l(x, "remitType") == type), "createTime");
            return remitView(found.isEmpty() ? newRemit(w, type) : found.get(0));
        });
        r("/mobile/remitApply/add", p -> {
            JsonObject remit = must("remit", s(p, "remitOrderNo"));
            JsonObject apply = obj("applyNo", db().next("A"), "remitOrderNo", remit.get("orderNo"),
                    "wishOrderNo", remit.get("wishOrderNo"), "createTime", now());
            setApplyFields(apply, p);
            return s(db().put("apply", apply), "applyNo");
        });
        r("/mobile/remitApply/edit", p -> setApplyFields(must("apply", s(p, "applyNo")), p));
        r("/mobile/remitApply/delete", p -> {
            String applyNo = s(must("apply", s(p, "applyNo")), "applyNo");
            db().table("apply").remove(applyNo);
            db().table("material").values().removeIf(m -> applyNo.equals(s(m, "_owner")));
            return null;
        });
        r("/mobile/remitApply/addContract", p -> material(s(must("apply", s(p, "applyNo")), "applyNo"), p));
        r("/mobile/material/del", p -> {
            db().table("material").remove(s(must("material", s(p, "materialNo")), "materialNo"));
            return null;
        });
        r("/mobile/remitApply/listPayCompany", p -> {
            List<JsonObject> names = new ArrayList<>();
            for (JsonElement e : db().seed.getAsJsonArray("payCompanies")) {
                names.add(obj("name", e));
            }
            return page(names, p, n -> n);
        });
        r("/mobile/remitOrder/needLoanApprove", p -> {
            JsonObject w = wishOf(s(must("remit", s(p, "orderNo")), "wishOrderNo"));
            return l(w, "loanType") == 2 && l(o(w, "auditOptRecordResult"), "aprStatus") != 80;
        });
        r("/mobile/remitOrder/applyRemit", p -> submitRemit(p, 70));
        r("/mobile/remitOrder/applyApprove", p -> submitRemit(p, 50));
        r("/mobile/remitOrder/remitCount", p -> obj(
                "earnestCount", db().find("remit", x -> waitsLeader(x) && l(x, "remitType") == 1).size(),
                "finalPayCount", db().find("remit", x -> waitsLeader(x) && l(x, "remitType") == 5).size()));
        r("/mobile/remitOrder/listLeaderRemit", p -> page(sorted(db().find("remit", x -> (l(p, "statusFlag") == 1
                ? waitsLeader(x) : b(x, "_leaderDone") && !waitsLeader(x))
                && (!has(p, "remitType") || l(p, "remitType") == l(x, "remitType"))
                && (matches(s(p, "nameOrPhone"), x, "userName")
                || matches(s(p, "nameOrPhone"), db().get("wish", s(x, "wishOrderNo")), "buyerName", "buyerPhone"))),
                l(p, "statusFlag") == 1 ? "createTime" : "auditTime"), p, StandInBackend::remitView));
        r("/mobile/remitOrder/get", p -> remitView(must("remit", s(p, "remitOrderNo"))));
        r("/mobile/remitOrder/leaderPass", p -> remitDecision(p, true));
        r("/mobile/remitOrder/leaderReject", p -> remitDecision(p, false));
        r("/mobile/wishOrderFinance/remark/upload", p -> material(s(wishOf(s(p, "wishOrderNo")), "orderNo"), p));
        r("/mobile/wishOrderFinance/remark/listMaterial", p -> {
            String no = s(wishOf(s(p, "orderNo")), "orderNo");
            return db().find("material", m -> no.equals(s(m, "_owner")));
        });

        // pictures and location (勘验资料, 上户资料)
        r("/mobile/material/type-list", p -> db().seed.getAsJsonObject("picTypes").get("financial"));
        r("/mobile/truckRegister/type-list", p -> db().seed.getAsJsonObject("picTypes").get("register"));
        r("/mobile/financial-order/upload", p -> picture(p, "financial", "/files/"));
        r("/mobile/truckRegister/upload", p -> picture(p, "register", "//files.standin.local/"));
        r("/mobile/financial-order/detail", p -> pictures(s(p, "orderNo"), "financial"));
        r("/mobile/truckRegister/getRegisterDetail", p -> pictures(s(p, "orderNo"), "register"));
        r("/mobile/financial-order/del-img", p -> deletePicture(p, "financial"));
        r("/mobile/truckRegister/deleteImg", p -> deletePicture(p, "register"));
        r("/mobile/financial-order/collect-location", p -> {
            db().put("location", obj("id", p.get("orderNo"), "lng", p.get("lng"), "lat", p.get("lat"),
                    "address", p.get("address"), "createTime", now()));
            return null;
        });

        // remarks, revisits and tags (备注, 二次联系, 标签)
        r("/mobile/wishOrder/listWorkMemo", p -> memos(p, "work"));
        r("/mobile/wishOrder/listCounselorMemo", p -> memos(p, "counselor"));
        r("/mobile/wishOrder/addRemark", p -> {
            JsonObject w = wishOf(s(p, "wishOrderNo"));
            addMemo(w, p);
            if (has(p, "tagCode")) {
                setTags(s(p, "taskNo"), 102, s(p, "tagCode"));
            }
            startWork(db().get("task", s(p, "taskNo")));
            return touch(w);
        });
        r("/mobile/wishOrder/lineRevisit", p -> {
            JsonObject w = wishOf(s(p, "orderNo"));
            w.addProperty("lineNextRevisitTime", l(p, "lineNextRevisitTime"));
            setTags(s(p, "taskNo"), l(p, "tagType"), s(p, "tagCode"));
            addMemo(w, p);
            startWork(db().get("task", s(p, "taskNo")));
            return touch(w);
        });
        r("/mobile/wishOrderSale/countRevisitWishOrders", p -> {
            long end = endOfToday();
            List<JsonObject> rows = revisitRows();
            return obj("totalAmount", rows.size(),
                    "overAmount", rows.stream().filter(w -> l(w, "lineNextRevisitTime") <= end).count());
        });
        r("/mobile/wishOrderSale/listRevisitWishOrders", p -> {
            List<JsonObject> rows = revisitRows();
            rows.removeIf(w -> !matches(s(p, "queryFuzzy"), w, "buyerName", "buyerPhone", "orderNo")
                    || has(p, "customerLevelId") && l(p, "customerLevelId") != -1
                    && l(p, "customerLevelId") != l(w, "customerLevelId")
                    || has(p, "followUpStateId") && l(p, "followUpStateId") != -1
                    && l(p, "followUpStateId") != l(w, "followUpStateId"));
            return slice(rows, p, w -> wishView(w, null));
        });
        r("/mobile/tagInfo/getCurrentTag", p -> {
            JsonArray tags = new JsonArray();
            JsonObject set = db().get("tag", s(p, "sourcePno") + "/" + l(p, "tagType"));
            if (set != null) {
                for (JsonElement code : a(set, "codes")) {
                    tags.add(obj("tagCode", code));
                }
            }
            return tags;
        });

        // dealers and reservations (经销商, 名额预定)
        r("/mobile/brand/listPage", p -> page(list(db().seed.getAsJsonArray("brands")), p, x -> x));
        r("/mobile/supplier/addSupplier", p -> {
            JsonObject dealer = p.deepCopy();
            for (String k : new String[]{"_ppn_", "_pvn_", "_pvc_"}) {
                dealer.remove(k);
            }
            dealer.addProperty("isEnable", 2);
            dealer.addProperty("places", 0);
            dealer.add("_creatorEmpId", db().me.get("id"));
            dealer.addProperty("createTime", now());
            db().put("dealer", dealer);
            return null;
        });
        r("/mobile/supplier/getMySupplierList", p -> db().find("dealer", x -> l(x, "_creatorEmpId") == meId()
                && (!has(p, "isEnable") || l(p, "isEnable") == l(x, "isEnable"))));
        r("/mobile/supplier/getBrandNameList", p -> {
            JsonArray names = new JsonArray();
            for (String id : String.valueOf(s(must("dealer", s(p, "id")), "brandIds")).split(",")) {
                for (JsonObject brand : list(db().seed.getAsJsonArray("brands"))) {
                    if (id.trim().equals(s(brand, "id"))) {
                        names.add(s(brand, "name"));
                    }
                }
            }
            return names;
        });
        r("/mobile/supplierReservation/getSupplierList", p -> page(db().find("dealer", x -> l(x, "isEnable") == 1
                && (l(p, "isReservation") != 1 || b(x, "reservable"))
                && matches(s(p, "name"), x, "name")), p, x -> x));
        r("/mobile/common/uploadFile", p -> upload(p, FILES));
        r("/mobile/supplierReservation/supplierReservationSubmit", StandInBackend::reserve);
        r("/mobile/supplierReservation/getHandledList", p -> page(sorted(db().find("reservation",
                x -> l(x, "_salesId") == meId()), "createTime"), p, x -> x));
        r("/mobile/supplierReservation/getHandledCount", p -> {
            List<JsonObject> mine = db().find("reservation", x -> l(x, "_salesId") == meId());
            return obj("auditCount", mine.stream().filter(x -> l(x, "status") == 30).count(),
                    "passCount", mine.stream().filter(x -> l(x, "status") == 10).count(),
                    "rejectCount", mine.stream().filter(x -> l(x, "status") == 40).count(), "totalCount", mine.size());
        });

        // reference data (配置)
        r("/mobile/sysConfig/getSysConfig", p -> {
            JsonObject all = db().seed.getAsJsonObject("sysConfig");
            String key = s(p, "key");
            if (!has(all, key)) {
                throw fail("NTW100404", "配置不存在: " + key);
            }
            return obj("id", new ArrayList<>(all.keySet()).indexOf(key) + 1, "type", p.get("type"), "key", key,
                    "value", all.get(key).toString(), "isDelete", 0);
        });
        r("/mobile/sysConfig/getTruckConfig", p -> db().seed.get("truckConfig"));
        r("/mobile/truck/listBrand", p -> db().seed.get("brands"));
        r("/mobile/truck/listTrailerBrand", p -> db().seed.get("trailerBrands"));
        r("/mobile/sysConfig/listHorsepower", p -> db().seed.get("horsepower"));
        r("/mobile/sysConfig/listDriveMode", p -> db().seed.get("driveModes"));
        r("/mobile/loan/list", p -> db().seed.get("loanRates"));
    }

    // ---- store access

    private static Store db() {
        if (sDb == null) {
            sDb = new Store(Seed.get());
            for (JsonObject w : sDb.table("wish").values()) {
                normalizeWish(w);
            }
            for (JsonObject t : sDb.table("task").values()) {
                t.addProperty("taskTypeDesc", sDb.label("task", l(t, "taskType")));
                person(t, "handler", sDb.emp(l(t, "handlerId")));
                person(t, "creator", sDb.emp(has(t, "creatorId") ? l(t, "creatorId") : l(t, "handlerId")));
                if (!has(t, "editTime")) {
                    t.add("editTime", t.get("createTime"));
                }
            }
            for (JsonObject loan : sDb.table("loan").values()) {
                setAprStatus(loan, (int) l(loan, "aprStatus"));
            }
            for (JsonObject x : sDb.table("reservation").values()) {
                reservationFields(x, sDb.get("dealer", s(x, "supplierId")));
            }
        }
        return sDb;
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static long meId() {
        return l(db().me, "id");
    }

    private static BizError fail(String code, String msg) {
        return new BizError(code, msg);
    }

    private static JsonObject must(String table, String key) {
        JsonObject o = db().get(table, key);
        if (o == null) {
            throw fail("NTW100404", "单据不存在: " + key);
        }
        return o;
    }

    /** Stamps a write; returns null, the answer of a Void path. */
    private static JsonObject touch(JsonObject o) {
        o.addProperty("editTime", now());
        return null;
    }

    /** A wish order by its own number or by the number of its loan order. */
    private static JsonObject wishOf(String no) {
        JsonObject w = db().get("wish", no);
        JsonObject loan = w == null ? db().get("loan", no) : null;
        return w != null ? w : must("wish", loan == null ? no : s(loan, "sourceOrderNo"));
    }

    /** A loan order by its own number or by its source (wish) order number. */
    private static JsonObject loanOf(String no) {
        JsonObject loan = db().get("loan", no);
        if (loan == null) {
            List<JsonObject> bySource = sorted(db().find("loan", x -> String.valueOf(no).equals(s(x, "sourceOrderNo"))),
                    "createTime");
            loan = bySource.isEmpty() ? must("loan", no) : bySource.get(0);
        }
        return loan;
    }

    /** The approval of a loan order: its wish order's, or (SANY orders) its own, started from its status. */
    private static JsonObject approvalOf(JsonObject loan) {
        JsonObject w = db().get("wish", s(loan, "sourceOrderNo"));
        JsonObject apr = o(w != null ? w : loan, "auditOptRecordResult");
        if (!has(apr, "aprType")) {
            apr.addProperty("aprType", 10);
            apr.add("aprStatus", loan.get("aprStatus"));
            apr.addProperty("currNodeType", 21);
            apr.addProperty("currNodeName", db().label("node", 21));
        }
        a(apr, "auditNodeResultList");
        return apr;
    }

    private static List<JsonObject> sorted(List<JsonObject> rows, String timeField) {
        rows.sort(Comparator.comparingLong((JsonObject x) -> l(x, timeField)).reversed());
        return rows;
    }

    private static List<JsonObject> list(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static boolean matches(String text, JsonObject o, String... fields) {
        if (text == null || text.isEmpty()) {
            return true;
        }
        for (String f : fields) {
            if (o != null && String.valueOf(s(o, f)).contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray slice(List<JsonObject> rows, JsonObject p, Function<JsonObject, JsonObject> view) {
        long pn = Math.max(1, l(p, "pn"));
        long ps = has(p, "ps") ? Math.max(1, l(p, "ps")) : 15;
        JsonArray out = new JsonArray();
        for (long i = (pn - 1) * ps; i < rows.size() && i < pn * ps; i++) {
            out.add(view.apply(rows.get((int) i)));
        }
        return out;
    }

    private static JsonObject page(List<JsonObject> rows, JsonObject p, Function<JsonObject, JsonObject> view) {
        JsonObject page = new JsonObject();
        page.add("datas", slice(rows, p, view));
        page.addProperty("pn", Math.max(1, l(p, "pn")));
        page.addProperty("ps", has(p, "ps") ? l(p, "ps") : 15);
        page.addProperty("tc", rows.size());
        return page;
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) {
            if (has(from, k)) {
                to.add(k, from.get(k));
            }
        }
    }

    private static String dec(String s) {
        try {
            return s == null ? null : URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static long monthStart() {
        Calendar c = Calendar.getInstance();
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1, 0, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static long endOfToday() {
        Calendar c = Calendar.getInstance();
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), 23, 59, 59);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static String sysName(String key, long code) {
        JsonObject all = db().seed.getAsJsonObject("sysConfig");
        for (String k : all.keySet()) {
            if (k.equals(key) || key.endsWith(".") && k.startsWith(key)) {
                for (JsonObject info : list(all.getAsJsonArray(k))) {
                    if (l(info, "code") == code) {
                        return s(info, "name");
                    }
                }
            }
        }
        return null;
    }

    /** Keeps the local file path an upload names and answers a URL for it (no real file server). */
    private static String upload(JsonObject p, String prefix) {
        String file = s(p, "file");
        if (file == null) {
            throw fail("NTW100400", "缺少上传文件");
        }
        JsonObject f = db().put("file", obj("path", file.startsWith("file://") ? file.substring(7) : file));
        String url = prefix + s(f, "id") + "/" + file.substring(file.lastIndexOf('/') + 1);
        f.addProperty("url", url);
        return url;
    }

    private static List<JsonObject> filterEmployees(String keyword) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : db().employees()) {
            if (matches(keyword, e, "name", "workNo", "mobile")) {
                out.add(e);
            }
        }
        return out;
    }

    // ---- wish orders and tasks

    private static JsonObject normalizeWish(JsonObject w) {
        long created = has(w, "createTime") ? l(w, "createTime") : now();
        w.addProperty("createTime", created);
        if (!has(w, "editTime")) {
            w.addProperty("editTime", created);
        }
        if (!has(w, "orderType")) {
            w.addProperty("orderType", 1);
        }
        for (String k : new String[]{"_creatorId", "_sellerId"}) {
            if (!has(w, k)) {
                w.add(k, db().me.get("id"));
            }
        }
        if (!has(w, "customerId")) {
            w.addProperty("customerId", db().nextId());
        }
        JsonObject customer = o(w, "customerResult");
        if (!has(customer, "name")) {
            customer.add("name", w.get("buyerName"));
        }
        if (!has(w, "wishOrderContactResultList")) {
            a(w, "wishOrderContactResultList").add(obj("phone", w.get("buyerPhone")));
        }
        if (!has(w, "buyCarAreaResults") && has(w, "buyCarProvinceId")) {
            JsonArray ids = new JsonArray();
            ids.add(w.get("buyCarProvinceId"));
            w.add("buyCarAreaResults", areas(ids));
        }
        o(w, "wishOrderFinanceResult");
        if (!has(w, "auditOptRecordResult")) {
            w.add("auditOptRecordResult", obj("aprType", 10, "aprStatus", 0, "currNodeType", 5,
                    "currNodeName", db().label("node", 5), "auditNodeResultList", new JsonArray()));
        }
        truckTotals(w);
        return w;
    }

    /** Buy-car areas from region ids (city or province), named from the seed's regions. */
    private static JsonArray areas(JsonArray ids) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject region = region(id.getAsLong());
            JsonObject parent = region == null ? null : region(l(region, "parent"));
            boolean city = parent != null;
            String prefix = city && !s(parent, "name").equals(s(region, "name")) ? s(parent, "name") : "";
            out.add(obj("provinceId", city ? l(parent, "id") : id.getAsLong(), "cityId", city ? id.getAsLong() : 0,
                    "areaDesc", region == null ? id.getAsString() : prefix + s(region, "name"),
                    "code", id.getAsString()));
        }
        return out;
    }

    private static JsonObject region(long id) {
        for (JsonObject r : list(db().seed.getAsJsonArray("regions"))) {
            if (l(r, "id") == id && id != 0) {
                return r;
            }
        }
        return null;
    }

    private static void truckTotals(JsonObject w) {
        JsonObject truck = o(w, "wishTruckResult");
        truck.add("truckTotalPrice", num(d(w, "truckPrice") + d(truck, "trailerPrice")));
        for (JsonObject type : list(db().seed.getAsJsonObject("truckConfig").getAsJsonArray("truckTypeResults"))) {
            if (has(truck, "truckType") && l(type, "id") == l(truck, "truckType")) {
                truck.add("truckTypeDesc", type.get("name"));
            }
        }
        JsonObject f = o(w, "wishOrderFinanceResult");
        double loan = d(f, "loanAmount");
        double rate = d(f, "annualInterestRate") / 12;
        long months = l(f, "loanPeriod");
        if (loan > 0 && months > 0) {
            double pay = rate > 0 ? loan * rate * Math.pow(1 + rate, months) / (Math.pow(1 + rate, months) - 1)
                    : loan / months;
            f.add("monthlyInstallment", num(Math.round(pay * 100) / 100.0));
        } else {
            f.remove("monthlyInstallment");
        }
    }

    private static Object submit(JsonObject p) {
        String phone = s(p, "buyerPhone");
        JsonObject sms = db().get("sms", phone);
        if (sms == null || !s(sms, "code").equals(s(p, "verifyCode"))) {
            throw fail("NTW100010", "验证码错误");
        }
        JsonObject dealer = has(p, "supplierId") ? must("dealer", s(p, "supplierId")) : null;
        if (dealer != null && l(p, "isReservation") == 1) {
            if (l(dealer, "places") <= 0) {
                throw fail("NTW100094", "该经销商已无可预约名额");
            }
            dealer.addProperty("places", l(dealer, "places") - 1);
        }
        db().table("sms").remove(phone);
        JsonObject w = new JsonObject();
        w.addProperty("orderNo", db().next("W"));
        w.addProperty("status", 13);
        copy(p, w, "buyerName", "buyerPhone", "buyCarProvinceId");
        if (dealer != null) {
            w.addProperty("orderType", 2);
            w.add("_supplierId", dealer.get("id"));
            w.addProperty("isReservation", l(p, "isReservation"));
        }
        if (has(p, "intentMemo")) {
            w.add("intentMemo", obj("content", dec(s(p, "intentMemo")), "empName", db().me.get("name"),
                    "createTime", now()));
        }
        db().put("wish", normalizeWish(w));
        newTask(1, s(w, "orderNo"), meId());
        return wishView(w, null);
    }

    private static Object update(JsonObject p) {
        JsonObject w = wishOf(s(p, "orderNo"));
        JsonObject customer = o(w, "customerResult");
        if (has(p, "code")) {
            w.add("buyCarAreaResults", areas(JsonParser.parseString(s(p, "code")).getAsJsonArray()));
        }
        if (has(p, "customerName")) {
            customer.add("name", p.get("customerName"));
            w.add("buyerName", p.get("customerName"));
        }
        if (has(p, "phone")) {
            JsonArray phones = new JsonArray();
            for (String phone : s(p, "phone").split(",")) {
                if (!phone.trim().isEmpty()) {
                    phones.add(obj("phone", phone.trim()));
                }
            }
            w.add("wishOrderContactResultList", phones);
            if (phones.size() > 0) {
                w.add("buyerPhone", phones.get(0).getAsJsonObject().get("phone"));
            }
        }
        copy(p, customer, "icNo", "address");
        JsonObject truck = o(w, "wishTruckResult");
        copy(p, truck, "brand", "driveMode", "truckType", "trailerBrand", "modelDesc");
        if (has(p, "trailerPrice")) {
            truck.add("trailerPrice", num(d(p, "trailerPrice")));
        }
        if (has(p, "horsepowerRange")) {
            String[] range = s(p, "horsepowerRange").split("-");
            truck.addProperty("horsepowerMin", Integer.parseInt(range[0].trim()));
            truck.addProperty("horsepowerMax", Integer.parseInt(range[range.length - 1].trim()));
        }
        if (has(p, "isHaveCar")) {
            truck.addProperty("isHaveCarStr", db().label("haveCar", l(p, "isHaveCar")));
        }
        if (has(p, "truckPrice")) {
            w.add("truckPrice", num(d(p, "truckPrice")));
        }
        copy(p, w, "loanType", "affiliateType");
        JsonObject f = o(w, "wishOrderFinanceResult");
        for (String k : new String[]{"trailerServicePrice", "servicePrice", "preferentialAmount", "insurancePremium",
                "receivableAmount", "paymentRate", "initialMoneyReal", "loanAmount", "annualInterestRate", "commission",
                "ensureFee", "purchaseTax", "truckCombinePrice", "loanProduct", "loanPeriod"}) {
            if (has(p, k)) {
                f.add(k, num(d(p, k)));
            }
        }
        if (has(p, "remark")) {
            f.addProperty("remark", dec(s(p, "remark")));
        }
        truckTotals(w);
        return touch(w);
    }

    /** The wish order as the client reads it: stored fields plus steps, trades, dealer and current task. */
    private static JsonObject wishView(JsonObject w, JsonObject task) {
        JsonObject v = w.deepCopy();
        String no = s(w, "orderNo");
        if (task == null) {
            List<JsonObject> tasks = sorted(db().find("task", t -> no.equals(s(t, "bizOrderNo"))
                    && l(t, "taskType") != 7 && l(t, "taskType") != 8), "createTime");
            task = tasks.stream().filter(StandInBackend::isOpen).findFirst()
                    .orElse(tasks.isEmpty() ? null : tasks.get(0));
        }
        if (task != null) {
            v.add("taskNo", task.get("taskNo"));
            v.add("taskType", task.get("taskType"));
        }
        long status = l(w, "status");
        long reached = status == 90 ? l(w, "_closedFrom") : status;
        JsonArray steps = new JsonArray();
        for (String code : db().label("status").keySet()) {
            long c = Long.parseLong(code);
            if (c != 90 || status == 90) {
                steps.add(obj("name", db().label("status", code), "code", c, "flag", c <= reached || c == status));
            }
        }
        v.add("navigations", steps);
        JsonArray own = new JsonArray();
        JsonArray agency = new JsonArray();
        double sum = 0;
        for (JsonObject t : sorted(db().find("trade", t -> no.equals(s(t, "orderNo"))), "createTime")) {
            (b(t, "_agency") ? agency : own).add(t);
            sum += d(t, "tradeAmount");
        }
        v.add("tradeRecordResults", own);
        v.add("tradeCltToDealerResults", agency);
        v.add("tradeAmount", num(sum));
        JsonObject dealer = db().get("dealer", s(w, "_supplierId"));
        if (dealer != null) {
            a(v, "supplierList").add(dealer);
        }
        return v;
    }

    private static JsonObject taskView(JsonObject t) {
        JsonObject v = t.deepCopy();
        JsonObject w = db().get("wish", s(t, "bizOrderNo"));
        if (w != null) {
            v.add("wishOrderResult", wishView(w, t));
        }
        JsonObject loan = db().get("loan", s(t, "bizOrderNo"));
        if (loan != null) {
            v.add("loanOrderResult", loan);
        }
        return v;
    }

    private static Object query(JsonObject p) {
        String no = s(p, "orderNo");
        JsonObject t = db().get("task", s(p, "taskNo"));
        if (t == null) {
            List<JsonObject> tasks = sorted(db().find("task", x -> String.valueOf(no).equals(s(x, "bizOrderNo"))
                    && l(x, "taskType") == l(p, "taskType")), "createTime");
            t = tasks.stream().filter(StandInBackend::isOpen).findFirst().orElse(tasks.isEmpty() ? null : tasks.get(0));
        }
        if (t != null) {
            return taskView(t);
        }
        return obj("taskType", l(p, "taskType"), "bizOrderNo", no, "wishOrderResult", wishView(wishOf(no), null));
    }

    private static boolean isOpen(JsonObject t) {
        return l(t, "status") == 30 || l(t, "status") == 35;
    }

    private static JsonObject openTask(String bizOrderNo, int type) {
        return sorted(db().find("task", t -> String.valueOf(bizOrderNo).equals(s(t, "bizOrderNo"))
                && l(t, "taskType") == type && isOpen(t)), "createTime").stream().findFirst().orElse(null);
    }

    private static void person(JsonObject t, String role, JsonObject emp) {
        if (emp != null) {
            t.add(role + "Id", emp.get("id"));
            t.add(role + "Name", emp.get("name"));
            t.add(role + "WorkNo", emp.get("workNo"));
            t.add(role + "RoleName", emp.get("roleName"));
        }
    }

    private static JsonObject newTask(int type, String bizOrderNo, long handlerId) {
        JsonObject t = obj("taskNo", db().next("T"), "taskType", type, "taskTypeDesc", db().label("task", type),
                "bizOrderNo", bizOrderNo, "status", 30, "tag", 0, "createTime", now(), "editTime", now());
        person(t, "creator", db().me);
        person(t, "handler", db().emp(handlerId));
        return db().put("task", t);
    }

    private static void finish(JsonObject t, int status) {
        t.addProperty("status", status);
        person(t, "finisher", db().me);
        t.addProperty("editTime", now());
    }

    /** An earnest task being worked on (a payment, a visit, a contact) turns from pending (30) to doing (35). */
    private static void startWork(JsonObject t) {
        if (t != null && l(t, "taskType") == 1 && l(t, "status") == 30) {
            t.addProperty("status", 35);
            t.addProperty("editTime", now());
        }
    }

    /** Completes the open task of a stage, moves the order to the next status and opens the next task. */
    private static JsonObject advance(String orderNo, int type, int status, int next) {
        JsonObject w = wishOf(orderNo);
        JsonObject t = openTask(s(w, "orderNo"), type);
        if (t == null) {
            throw fail("NTW100409", "没有待处理的" + db().label("task", type) + "任务");
        }
        finish(t, 50);
        w.addProperty("status", status);
        touch(w);
        newTask(next, s(w, "orderNo"), l(t, "handlerId"));
        return t;
    }

    private static Object finishEarnest(String orderNo, int next) {
        advance(orderNo, 1, 30, next);
        wishOf(orderNo).addProperty("_earnestTime", now());
        return null;
    }

    private static Object close(JsonObject w, String taskNo, String reason, String tagCode) {
        w.addProperty("_closedFrom", l(w, "status"));
        w.addProperty("status", 90);
        w.addProperty("_closeReason", reason);
        for (JsonObject t : db().find("task", t -> s(w, "orderNo").equals(s(t, "bizOrderNo")) && isOpen(t))) {
            finish(t, 90);
        }
        if (tagCode != null) {
            setTags(taskNo, 103, tagCode);
        }
        return touch(w);
    }

    private static void setTags(String taskNo, long tagType, String codes) {
        JsonArray list = new JsonArray();
        for (String code : String.valueOf(codes).split(",")) {
            if (!code.trim().isEmpty()) {
                list.add(Long.parseLong(code.trim()));
            }
        }
        db().put("tag", obj("id", taskNo + "/" + tagType, "codes", list));
    }

    private static Object payTrade(JsonObject p, String amountKey, String bizType) {
        JsonObject w = wishOf(s(p, "orderNo"));
        if (d(p, amountKey) <= 0) {
            throw fail("NTW100400", "金额不正确");
        }
        return db().put("payTrade", obj("tradeNo", db().next("P"), "sellerUid", db().me.get("userId"),
                "sourceId", w.get("orderNo"), "amount", num(d(p, amountKey)), "_bizType", bizType,
                "createTime", now()));
    }

    private static double amount(JsonObject p) {
        double amount = d(p, "tradeAmount");
        if (amount <= 0 || amount >= 1e7) {
            throw fail("NTW100400", "金额不正确");
        }
        return amount;
    }

    private static Object addTrade(JsonObject p, boolean agency) {
        JsonObject w = wishOf(s(p, "orderNo"));
        JsonObject task = db().get("task", s(p, "taskNo"));
        String bizType = OFFLINE_BIZ.getOrDefault(task == null ? 0 : (int) l(task, "taskType"), "OFFLINE");
        JsonObject t = obj("tradeNo", db().next("TR"), "orderNo", w.get("orderNo"), "bizType", bizType,
                "bizDesc", db().label("bizType", bizType), "isOnline", 0, "tradeAmount", num(amount(p)),
                "tradeTime", l(p, "tradeTime"), "payVoucher", upload(p, FILES), "createTime", now(), "auditStatus", 10,
                "_agency", agency);
        copy(p, t, "payerName", "receiverBank");
        db().put("trade", t);
        startWork(task);
        return touch(w);
    }

    // ---- loan orders and approval

    private static Object applyLoan(JsonObject p) {
        JsonObject w = wishOf(s(p, "orderNo"));
        String no = s(w, "orderNo");
        JsonObject t = openTask(no, 9);
        if (t == null) {
            throw fail("NTW100409", "没有待处理的" + db().label("task", 9) + "任务");
        }
        finish(t, 50);
        JsonObject loan = obj("orderNo", db().next("L"), "source", 1, "sourceOrderNo", no, "status", 30,
                "customerName", w.get("buyerName"), "customerMobile", w.get("buyerPhone"), "gathererName",
                db().me.get("name"), "loanExamineTime", l(p, "loanExamineTime"), "createTime", now(),
                "loanOrderInfo", obj("remark", p.get("memo")));
        setAprStatus(db().put("loan", loan), 30);
        JsonObject apr = o(w, "auditOptRecordResult");
        apr.addProperty("aprStatus", 30);
        addNode(a(apr, "auditNodeResultList"), "auditResultList", 5, db().label("node", 5), "submit", s(p, "memo"));
        apr.addProperty("currNodeType", 21);
        apr.addProperty("currNodeName", db().label("node", 21));
        newTask(2, no, l(t, "handlerId"));
        return touch(w);
    }

    private static void setAprStatus(JsonObject loan, int aprStatus) {
        loan.addProperty("aprStatus", aprStatus);
        loan.addProperty("aprStatusDesc", db().label("apr", aprStatus));
    }

    private static void addNode(JsonArray nodes, String listKey, long nodeType, String nodeName, String opt,
                                String memo) {
        JsonObject node = null;
        for (JsonObject n : list(nodes)) {
            if (l(n, "nodeType") == nodeType) {
                node = n;
            }
        }
        if (node == null) {
            node = obj("nodeType", nodeType, "nodeName", nodeName);
            nodes.add(node);
        }
        a(node, listKey).add(obj("optName", db().me.get("name"), "createTime", now(), "optTypeDesc",
                db().label("opt", opt), "isRisk", 0, "memo", memo));
    }

    /** The employee sends a refused/rejected approval back to risk control (30) or up to the leader (70). */
    private static Object resubmit(JsonObject p, int aprStatus, int node, int... from) {
        JsonObject w = wishOf(s(p, "orderNo"));
        JsonObject apr = o(w, "auditOptRecordResult");
        if (l(apr, "aprStatus") != from[0] && l(apr, "aprStatus") != from[1]) {
            throw fail("NTW100409", "当前审批状态不能提交: " + db().label("apr", l(apr, "aprStatus")));
        }
        JsonObject t = openTask(s(w, "orderNo"), 5);
        if (t != null) {
            finish(t, 50);
        }
        JsonObject f = o(w, "wishOrderFinanceResult");
        for (String k : new String[]{"paymentRate", "loanPeriod", "annualInterestRate"}) {
            if (has(p, k)) {
                f.add(k, num(d(p, k)));
            }
        }
        if (has(p, "trailerPrice")) {
            o(w, "wishTruckResult").add("trailerPrice", num(d(p, "trailerPrice")));
        }
        if (has(p, "truckPrice")) {
            w.add("truckPrice", num(d(p, "truckPrice")));
        }
        truckTotals(w);
        apr.addProperty("aprStatus", aprStatus);
        apr.addProperty("currNodeType", node);
        apr.addProperty("currNodeName", db().label("node", node));
        addNode(a(apr, "auditNodeResultList"), "auditResultList", node, db().label("node", node), "submit",
                dec(s(p, "remark")));
        for (JsonObject loan : db().find("loan", x -> s(w, "orderNo").equals(s(x, "sourceOrderNo")))) {
            setAprStatus(loan, aprStatus);
            loan.addProperty("status", 40);
        }
        return touch(w);
    }

    /** The leader passes (80) or rejects (75) a loan order waiting for approval (70). */
    private static Object leaderDecision(JsonObject p, boolean pass) {
        JsonObject loan = loanOf(s(p, "orderNo"));
        if (l(loan, "aprStatus") != 70) {
            throw fail("NTW100409", "该单据不在待审批状态");
        }
        String memo = dec(s(p, "memo"));
        setAprStatus(loan, pass ? 80 : 75);
        loan.addProperty("auditTime", now());
        loan.addProperty("_leaderDone", true);
        JsonObject apr = approvalOf(loan);
        apr.addProperty("aprStatus", pass ? 80 : 75);
        addNode(a(apr, "auditNodeResultList"), "auditResultList", 29, db().label("node", 29),
                pass ? "pass" : "reject", memo);
        JsonObject w = db().get("wish", s(loan, "sourceOrderNo"));
        if (w != null && pass) {
            w.addProperty("status", 40);
            w.addProperty("_approvedTime", now());
            newTask(6, s(w, "orderNo"), l(w, "_sellerId"));
        } else if (w != null) {
            rejectTask(newTask(5, s(w, "orderNo"), l(w, "_sellerId")), memo);
        }
        return w == null ? null : touch(w);
    }

    private static void rejectTask(JsonObject t, String memo) {
        t.addProperty("tag", 10);
        t.add("auditRecordResult", obj("optName", db().me.get("name"), "optType", 20, "memo", memo,
                "createTime", now()));
    }

    // ---- remit orders

    private static JsonObject newRemit(JsonObject w, int remitType) {
        JsonObject r = obj("orderNo", db().next("R"), "wishOrderNo", w.get("orderNo"), "remitType", remitType,
                "userName", w.get("buyerName"), "salesId", db().me.get("id"), "salesName", db().me.get("name"),
                "createTime", now(), "remitOptRecordResult", obj("currNodeType", 0, "currNodeName",
                db().label("remitNode", 0)));
        setRemitStatus(r, 10);
        return db().put("remit", r);
    }

    private static void setRemitStatus(JsonObject r, int status) {
        o(r, "remitOptRecordResult").addProperty("remitStatus", status);
        r.addProperty("status", status);
        r.addProperty("aprStatusDesc", db().label("remitStatus", status));
    }

    private static boolean waitsLeader(JsonObject r) {
        return l(o(r, "remitOptRecordResult"), "remitStatus") == 50;
    }

    private static JsonObject remitView(JsonObject r) {
        JsonObject v = r.deepCopy();
        a(o(v, "remitOptRecordResult"), "aprNodeResultList");
        JsonArray applies = new JsonArray();
        for (JsonObject apply : db().find("apply", x -> s(r, "orderNo").equals(s(x, "remitOrderNo")))) {
            JsonObject av = apply.deepCopy();
            av.add("materialResultList", GSON.toJsonTree(db().find("material", m -> s(apply, "applyNo")
                    .equals(s(m, "_owner")))));
            applies.add(av);
        }
        v.add("remitApplyInfoResultList", applies);
        return v;
    }

    private static Object setApplyFields(JsonObject apply, JsonObject p) {
        copy(p, apply, APPLY_TEXT);
        for (String k : APPLY_AMOUNT) {
            if (has(p, k)) {
                apply.add(k, num(d(p, k)));
            }
        }
        return touch(apply);
    }

    private static JsonObject material(String owner, JsonObject p) {
        return db().put("material", obj("materialNo", db().next("M"), "url", upload(p, FILES), "_owner", owner));
    }

    /** The applicant submits a remit to the leader (50) or straight to finance (70). */
    private static Object submitRemit(JsonObject p, int toNode) {
        JsonObject r = must("remit", s(p, "orderNo"));
        JsonObject record = o(r, "remitOptRecordResult");
        if (l(record, "remitStatus") == 50 || l(record, "remitStatus") == 70) {
            throw fail("NTW100409", "已提交审批");
        }
        if (db().find("apply", x -> s(r, "orderNo").equals(s(x, "remitOrderNo"))).isEmpty()) {
            throw fail("NTW100400", "请先填写申请信息");
        }
        addNode(a(record, "aprNodeResultList"), "optResultList", 10, db().label("remitNode", 10), "submit",
                s(p, "memo"));
        if (toNode == 50) { // sent into the loan approval first: this record leads to that approval
            JsonArray ops = a(list(a(record, "aprNodeResultList")).stream().filter(n -> l(n, "nodeType") == 10)
                    .findFirst().get(), "optResultList");
            ops.get(ops.size() - 1).getAsJsonObject().addProperty("isRisk", 1);
        }
        r.addProperty("auditTime", now());
        record.addProperty("currNodeType", toNode);
        record.addProperty("currNodeName", db().label("remitNode", toNode));
        setRemitStatus(r, toNode);
        JsonObject t = openTask(s(r, "wishOrderNo"), l(r, "remitType") == 5 ? 8 : 7);
        if (t != null) {
            finish(t, 50);
        }
        return touch(r);
    }

    private static Object remitDecision(JsonObject p, boolean pass) {
        JsonObject r = must("remit", s(p, "remitOrderNo"));
        if (!waitsLeader(r)) {
            throw fail("NTW100409", "该单据不在待审批状态");
        }
        JsonObject record = o(r, "remitOptRecordResult");
        addNode(a(record, "aprNodeResultList"), "optResultList", 50, db().label("remitNode", 50),
                pass ? "pass" : "reject", dec(s(p, "memo")));
        if (pass) {
            record.addProperty("currNodeType", 70);
            record.addProperty("currNodeName", db().label("remitNode", 70));
        }
        setRemitStatus(r, pass ? 70 : 40);
        r.addProperty("auditTime", now());
        r.addProperty("_leaderDone", true);
        if (!pass) {
            rejectTask(newTask(l(r, "remitType") == 5 ? 8 : 7, s(r, "wishOrderNo"), l(r, "salesId")),
                    dec(s(p, "memo")));
        }
        return touch(r);
    }

    // ---- pictures, memos, reservations

    private static Object picture(JsonObject p, String family, String prefix) {
        return db().put("picture", obj("id", db().nextId(), "orderNo", p.get("orderNo"), "type", l(p, "type"),
                "url", upload(p, prefix), "_family", family));
    }

    private static Object pictures(String orderNo, String family) {
        return obj("orderNo", orderNo, "imgList", db().find("picture", x -> family.equals(s(x, "_family"))
                && String.valueOf(orderNo).equals(s(x, "orderNo"))));
    }

    private static Object deletePicture(JsonObject p, String family) {
        JsonObject pic = must("picture", s(p, "imgId"));
        if (!family.equals(s(pic, "_family")) || !String.valueOf(s(p, "orderNo")).equals(s(pic, "orderNo"))) {
            throw fail("NTW100404", "图片不存在");
        }
        db().table("picture").remove(s(pic, "id"));
        return null;
    }

    private static Object memos(JsonObject p, String kind) {
        return page(sorted(db().find("memo", m -> kind.equals(s(m, "_kind"))
                && String.valueOf(s(p, "orderNo")).equals(s(m, "_orderNo"))), "createTime"), p, m -> m);
    }

    private static void addMemo(JsonObject w, JsonObject p) {
        JsonArray tags = new JsonArray();
        for (String code : has(p, "tagCode") ? s(p, "tagCode").split(",") : new String[0]) {
            long c = Long.parseLong(code.trim());
            tags.add(obj("tagCode", c, "tagName", sysName("line.next.revisit.tag.", c)));
        }
        db().put("memo", obj("_orderNo", w.get("orderNo"), "_kind", "work", "empName", db().me.get("name"),
                "content", dec(s(p, "content")), "createTime", now(), "contractType", l(p, "contractType"),
                "counselorRevisitLevelDesc", w.get("customerLevel"), "tagInfoResults", tags));
    }

    private static List<JsonObject> revisitRows() {
        List<JsonObject> rows = db().find("wish", w -> l(w, "_sellerId") == meId() && l(w, "lineNextRevisitTime") > 0
                && l(w, "status") != 70 && l(w, "status") != 90);
        rows.sort(Comparator.comparingLong(w -> l(w, "lineNextRevisitTime")));
        return rows;
    }

    private static Object reserve(JsonObject p) {
        JsonObject x = has(p, "id") ? must("reservation", s(p, "id")) : new JsonObject();
        if (has(p, "id") && l(x, "status") != 40) {
            throw fail("NTW100409", "只有已驳回的预定可以重新提交");
        }
        JsonObject dealer = must("dealer", s(p, "supplierId"));
        x.add("supplierId", dealer.get("id"));
        x.add("supplierName", dealer.get("name"));
        x.addProperty("quantity", l(p, "quantity"));
        x.add("payAmount", num(d(p, "payAmount")));
        copy(p, x, "paymentUrl");
        x.addProperty("remark", dec(s(p, "remark")));
        x.addProperty("status", 30);
        x.remove("memo");
        x.add("_salesId", db().me.get("id"));
        x.addProperty("createTime", now());
        reservationFields(x, dealer);
        db().put("reservation", x);
        return null;
    }

    private static void reservationFields(JsonObject x, JsonObject dealer) {
        JsonObject sales = db().emp(l(x, "_salesId"));
        if (sales != null) {
            x.add("salesName", sales.get("name"));
            x.add("filialeName", sales.get("organizationName"));
        }
        if (dealer != null) {
            x.add("provice", dealer.get("province"));
            x.add("regionName", dealer.get("city"));
        }
    }
}
