// Stand-in replacement for the lending platform's server (not the real one): the in-memory state
// of stubserver.ApiServer, loaded from seed.json and changed by the requests the app sends.
package stubserver;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Store {

    static final class Member {
        String uid, mobi, password, payPassword, realName = "", idcard = "", usermobi = "";
        BigDecimal balance = BigDecimal.ZERO, hongbao = BigDecimal.ZERO, integral = BigDecimal.ZERO,
                ysSum = BigDecimal.ZERO, yslxSum = BigDecimal.ZERO, ysSy = BigDecimal.ZERO;
        List<Bank> banks = new ArrayList<>();
        List<Holding> holdings = new ArrayList<>();
        List<Fin> fin = new ArrayList<>();
        AutoBid auto = new AutoBid();

        String displayName() {
            return realName != null && !realName.isEmpty() ? realName : mobi;
        }
    }

    static final class Bank {
        String id, BankNum, BankType, provinceId, province, cityId, city, subbranch;
    }

    /** One investment of a member: in a project (rid null) or a bought claim (rid set). */
    static final class Holding {
        String pid, rid, loanDes;
        BigDecimal amount, interest;
        float rate;
        int limit;
        double days;
        Date createTime;
    }

    /** One fund record; rType as the app's Capital (0 invest, 3 recharge, 4 withdraw, 6 buy claim, 7 sell claim). */
    static final class Fin {
        int rType;
        BigDecimal rMoney;
        double days;
        Date createTime;
    }

    static final class Project {
        String id, uid, loanDes = "", proDes = "", proUse = "", proSource = "", instName = "", p1 = "", p2 = "", p3 = "", p4 = "";
        BigDecimal money, amount;
        float rate, reLimit;
        int loanType, status, limit, proType, xstatus, qstatus, a1, a2, level = 1;
        double pubDays, expDays;
        Double fullDays;
        Date pubtime, exptime, fulltime;
    }

    static final class Credit {
        String rid, pid, uid, loanDes;
        int loanType, statusZ, status, limit;
        float rate, reLimit;
        BigDecimal money, cmoney, dinterest, allamount, rmoney, zinterest;
        double pubDays, expDays;
        Date pubtime, exptime;
    }

    static final class Bid {
        String pid, rid, uid, username, sortId;
        BigDecimal amount;
        int bidtType;
        double days;
        Date createTime;
    }

    static final class Comment {
        String pid, username, cont;
        double days;
        Date createTime;
    }

    static final class Borrower {
        String id, sex, married, areas, income, loanCount, loanTimes, com1 = "", com2 = "", com3 = "";
        int age;
        BigDecimal loanMoney, loanPay;
    }

    static final class Banner {
        String docid, title, litpic, isurl, url;
    }

    static final class Notice {
        String docid, title;
        double days;
        Date pubdate;
    }

    static final class Help {
        String title, memo;
    }

    static final class Area {
        String aid, aName, CityCode;
        List<Area> cities = new ArrayList<>();
    }

    static final class Platform {
        BigDecimal a1, a3, a4;
        String a2;
    }

    static final class AutoBid {
        String ismoney = "200", itemtype = "0,1,2";
        float rateS = 0.08f, rateE = 0.15f;
        int periodS = 1, periodE = 12, payway = 0, hongbao = 0, state = 0;
        BigDecimal retain = BigDecimal.ZERO;
        long queuedAt;
    }

    static final class Order {
        String id, uid;
        BigDecimal money;
        boolean paid;
    }

    static final class Sms {
        String code;
        long time;
    }

    // seed.json
    Platform platform;
    List<Member> members = new ArrayList<>();
    List<Borrower> borrowers = new ArrayList<>();
    List<Project> projects = new ArrayList<>();
    List<Credit> credits = new ArrayList<>();
    List<Bid> bids = new ArrayList<>();
    List<Comment> comments = new ArrayList<>();
    List<Banner> banners = new ArrayList<>();
    List<Notice> notices = new ArrayList<>();
    List<Help> helps = new ArrayList<>();
    List<Area> provinces = new ArrayList<>();

    // run-time state
    transient Map<String, Member> sessions;
    transient Map<String, Sms> sms;
    transient Map<String, String> lastSms;
    transient List<Order> orders;
    transient List<String> feedback;
    transient SecureRandom random;
    transient int nextId;

    static Store load() {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/stubserver/seed.json"), StandardCharsets.UTF_8)) {
            Store s = new Gson().fromJson(in, Store.class);
            s.init();
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read stubserver/seed.json", e);
        }
    }

    private void init() {
        sessions = new HashMap<>();
        sms = new HashMap<>();
        lastSms = new HashMap<>();
        orders = new ArrayList<>();
        feedback = new ArrayList<>();
        random = new SecureRandom();
        nextId = 1000;
        for (Project p : projects) {
            p.pubtime = at(p.pubDays);
            p.exptime = at(p.expDays);
            p.fulltime = p.fullDays != null ? at(p.fullDays) : p.exptime;
        }
        for (Credit c : credits) {
            c.pubtime = at(c.pubDays);
            c.exptime = at(c.expDays);
        }
        for (Bid b : bids) {
            b.createTime = at(b.days);
        }
        for (Comment c : comments) {
            c.createTime = at(c.days);
        }
        for (Notice n : notices) {
            n.pubdate = at(n.days);
        }
        for (Member m : members) {
            m.password = md5(m.password);
            m.payPassword = m.payPassword == null ? null : md5(m.payPassword);
            for (Fin f : m.fin) {
                f.createTime = at(f.days);
            }
            for (Holding h : m.holdings) {
                Project p = project(h.pid);
                h.createTime = at(h.days);
                h.loanDes = p.loanDes;
                h.rate = p.rate;
                h.limit = p.limit;
                h.interest = interest(h.amount, p.rate, p.limit);
                Bid b = new Bid();
                b.pid = p.id;
                b.uid = m.uid;
                b.username = m.displayName();
                b.amount = h.amount;
                b.bidtType = 2;
                b.createTime = h.createTime;
                bids.add(b);
            }
        }
        bids.sort((a, b) -> a.createTime.compareTo(b.createTime));
        Map<String, Integer> sort = new HashMap<>();
        for (Bid b : bids) {
            b.rid = id();
            b.sortId = String.valueOf(sort.merge(b.pid, 1, Integer::sum));
        }
    }

    static Date at(double days) {
        return new Date(System.currentTimeMillis() + (long) (days * 86400000L));
    }

    static BigDecimal interest(BigDecimal amount, float rate, int months) {
        return amount.multiply(new BigDecimal(Float.toString(rate))).multiply(BigDecimal.valueOf(months))
                .divide(BigDecimal.valueOf(12), 2, RoundingMode.HALF_UP);
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String id() {
        return String.valueOf(nextId++);
    }

    Member byMobi(String mobi) {
        for (Member m : members) {
            if (m.mobi.equals(mobi)) return m;
        }
        return null;
    }

    Member byUsermobi(String usermobi) {
        for (Member m : members) {
            if (m.usermobi.equals(usermobi)) return m;
        }
        return null;
    }

    Member byUid(String uid) {
        for (Member m : members) {
            if (m.uid.equals(uid)) return m;
        }
        return null;
    }

    /** The member's latest unpaid recharge order of this money, or null. */
    Order openOrder(String uid, BigDecimal money) {
        Order order = null;
        for (Order o : orders) {
            if (!o.paid && o.uid.equals(uid) && o.money.compareTo(money) == 0) order = o;
        }
        return order;
    }

    Project project(String id) {
        for (Project p : projects) {
            if (p.id.equals(id)) return p;
        }
        return null;
    }

    Credit credit(String rid) {
        for (Credit c : credits) {
            if (c.rid.equals(rid)) return c;
        }
        return null;
    }

    Borrower borrower(String id) {
        for (Borrower b : borrowers) {
            if (b.id.equals(id)) return b;
        }
        return null;
    }

    Bank bank(Member m, String id) {
        for (Bank b : m.banks) {
            if (b.id.equals(id)) return b;
        }
        return null;
    }

    void addFin(Member m, int rType, BigDecimal money) {
        Fin f = new Fin();
        f.rType = rType;
        f.rMoney = money;
        f.createTime = new Date();
        m.fin.add(f);
    }

    /** Issues an SMS code for a purpose and a phone; the print is the SMS gateway's stand-in. */
    void issueSms(String purpose, String mobi) {
        Sms s = new Sms();
        s.code = String.format("%04d", random.nextInt(10000));
        s.time = System.currentTimeMillis();
        sms.put(purpose + ":" + mobi, s);
        lastSms.put(mobi, s.code);
        System.out.println("SMS code for " + mobi + ": " + s.code);
    }

    /** Null when the code is the one issued for this purpose and phone (then it is used up), else the error. */
    String useSms(String purpose, String mobi, String code) {
        Sms s = sms.get(purpose + ":" + mobi);
        if (s == null || code == null || !s.code.equals(code.trim())) return "验证码错误";
        if (System.currentTimeMillis() - s.time > 10 * 60 * 1000L) return "验证码已过期，请重新获取";
        sms.remove(purpose + ":" + mobi);
        return null;
    }

    /** Account figures: frozen = bids in projects still raising, due = principal and interest still to come. */
    Map<String, BigDecimal> figures(Member m) {
        BigDecimal frozen = BigDecimal.ZERO, due = BigDecimal.ZERO, dueInterest = BigDecimal.ZERO;
        for (Holding h : m.holdings) {
            Project p = project(h.pid);
            int status = h.rid != null || p == null ? 3 : p.status;
            if (status == 1 || status == 5) {
                frozen = frozen.add(h.amount);
                dueInterest = dueInterest.add(h.interest);
            } else if (status == 2 || status == 3) {
                due = due.add(h.amount).add(h.interest);
                dueInterest = dueInterest.add(h.interest);
            }
        }
        Map<String, BigDecimal> f = new HashMap<>();
        f.put("djSum", frozen);
        f.put("dsSum", due);
        f.put("dslxSum", dueInterest);
        f.put("isSum", m.balance.add(frozen).add(due));
        return f;
    }
}
