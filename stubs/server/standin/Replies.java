// Stand-in for the app's back end, which can't be had: the HTTP replies, each computed from the
// server's in-memory state and the request. Formats follow the app's parsing code; the requests
// whose sending code the first commit lacks use paths in its own style. Billing always answers unpaid.
package standin;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Replies {
    /** The pwd formula of one request: md5 of this text must equal the pwd parameter. */
    interface Pw { String of(String user, String password); }

    static final Pw PW = (u, p) -> "SALT_PLACEHOLDER" + u + p; // also the one for the added requests
    static final Pw PROTECT = (u, p) -> "PWD_SALT_PLACEHOLDER" + u + p;
    static final String[] QUESTIONS = {"父亲的名字?", "母亲的名字?", "配偶的名字?", "爷爷的名字?", "奶奶的名字?",
            "小学的校名?", "中学的校名?", "小学班主任姓名?", "初中班主任姓名?"};
    static final String[][] CHANNELS = {{"ALIPAY", "支付宝充值", "10,30,50,100"},
            {"MOBILECARD", "移动充值卡充值", "30,50,100"}, {"CARD", "话费充值卡充值", "50,100"}};
    static final String BAD = "用户名或密码错误.";
    private static final Random RANDOM = new Random();

    private Replies() {
    }

    static byte[] handle(StandInServer s, StandInServer.Req r) {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1).toLowerCase(Locale.ROOT);
        String body = reply(s, r, name);
        return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> list(Map<String, Object> a, String key) {
        return (List<T>) a.get(key);
    }

    private static String reply(StandInServer s, StandInServer.Req r, String name) {
        String u = r.p("username");
        Map<String, Object> a;
        switch (name) {
            // ---- account ----
            case "logincheckm.asp": {
                a = auth(s, r, (x, p) -> "SALT_PREFIX_PLACEHOLDER" + x + p + "SALT_SUFFIX_PLACEHOLDER");
                if (a == null) return ret("1", BAD);
                boolean v = (Boolean) a.get("verified");
                return ret("0", "登录成功.", "<authen>" + (v ? "1" : "0") + "</authen><mobile>"
                        + (v ? a.get("phone") : "0") + "</mobile>");
            }
            case "regm.asp": {
                boolean taken = s.accounts.containsKey(u);
                if (!"reg".equals(r.p("act"))) return taken ? ret("1", "该用户名已被注册.") : ret("0", "该用户名可以注册.");
                if (taken) return ret("1", "该用户名已被注册.");
                if (u.length() < 4 || r.p("pass").isEmpty()) return ret("1", "用户名至少4位,密码不能为空.");
                a = s.newAccount(r.p("pass"));
                if (mobile(u)) a.put("phone", u);
                s.accounts.put(u, a);
                return ret("0", "注册成功,您的账号是" + u + ".");
            }
            case "backpassm.asp": {
                a = s.accounts.get(u);
                String m = r.p("mobile");
                if (a == null || !(Boolean) a.get("verified") || !a.get("phone").equals(m)) {
                    return ret("1", "账号与认证手机号码不符.");
                }
                s.sendSms(m, "您的账号" + u + "的密码是:" + a.get("password"));
                return ret("0", "您的密码已通过短信发送到手机" + m + ",请注意查收.");
            }
            case "sendcodem.asp": {
                if ((a = auth(s, r, PW)) == null) return ret("1", BAD);
                String m = r.p("mobile");
                if (!mobile(m)) return ret("1", "请输入正确的手机号码.");
                for (Map<String, Object> o : s.accounts.values()) {
                    if (o != a && (Boolean) o.get("verified") && m.equals(o.get("phone"))) {
                        return ret("1", "该手机号码已被其他账号认证.");
                    }
                }
                String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
                a.put("code", code);
                a.put("codephone", m);
                s.sendSms(m, "您的验证码是:" + code);
                return ret("0", "验证码已发送到您的手机,请注意查收.");
            }
            case "checkcodem.asp": {
                if ((a = auth(s, r, PW)) == null) return ret("1", BAD);
                String m = r.p("mobile");
                if (!r.p("code").equals(a.get("code")) || !m.equals(a.get("codephone"))) {
                    return ret("1", "验证码错误,请重新输入.");
                }
                a.remove("code");
                a.remove("codephone");
                a.put("phone", m);
                a.put("verified", true);
                return ret("0", "手机号码认证成功.", "<authen>1</authen><mobile>" + m + "</mobile>");
            }
            case "ispassprom.asp":
                if ((a = auth(s, r, PROTECT)) == null) return ret("1", BAD);
                return a.get("question") != null ? ret("0", "您已设置密码保护.")
                        : ret("1", "您还没有设置密码保护,是否马上设置?");
            case "checkprom1.asp":
                a = s.accounts.get(u);
                if (a == null) return ret("1", "该账号不存在.");
                return a.get("question") == null ? ret("1", "该账号没有设置密码保护.")
                        : ret("0", QUESTIONS[(Integer) a.get("question")]);
            case "addpassprom.asp": {
                if ((a = auth(s, r, PROTECT)) == null) return ret("1", BAD);
                int q = num(r.p("question"), -1);
                if (q < 0 || q >= QUESTIONS.length) return ret("1", "请选择密保问题.");
                if (r.p("answer").isEmpty() || r.p("name").isEmpty() || r.p("number").isEmpty()) {
                    return ret("1", "请填写完整的密保资料.");
                }
                a.put("question", q);
                a.put("answer", r.p("answer"));
                a.put("name", r.p("name"));
                a.put("idtype", r.p("leixing"));
                a.put("idnumber", r.p("number"));
                return ret("0", "密码保护设置成功.");
            }
            case "checkprom2.asp":
            case "checkprom3.asp": {
                a = s.accounts.get(u);
                if (a == null || a.get("question") == null || !r.p("answer").equals(a.get("answer"))
                        || !r.p("name").equals(a.get("name")) || !r.p("leixing").equals(a.get("idtype"))
                        || !r.p("number").equals(a.get("idnumber"))) {
                    return ret("1", "密保资料不正确.");
                }
                if (name.equals("checkprom2.asp")) return ret("0", "密保资料验证通过,请设置新密码.");
                if (r.p("pass").isEmpty()) return ret("1", "新密码不能为空.");
                a.put("password", r.p("pass"));
                return ret("0", "密码重置成功,请牢记您的新密码.");
            }
            case "getuserval.asp":
                r.type = "text/html; charset=utf-8";
                if ((a = auth(s, r, (x, p) -> x + "SALT_PLACEHOLDER" + p)) == null) return page("账户余额", BAD);
                return page("账户余额", "<p>账号: " + html(u) + "</p><p>余额: " + money(a.get("balance"))
                        + "元</p><p>待激活金额: " + money(a.get("pending")) + "元</p><p>有效期: " + a.get("validity")
                        + "</p><p>认证手机: " + ((Boolean) a.get("verified") ? a.get("phone") : "未认证") + "</p>");
            case "getbalancem.asp":
                if ((a = auth(s, r, PW)) == null) return ret("1", BAD);
                return ret("0", "余额:" + money(a.get("balance")) + "元,待激活金额为" + money(a.get("pending"))
                        + "元,有效期是" + a.get("validity"));
            case "serverconfig.asp":
                return ret("0", "检查更新", "<update>" + ("0".equals(s.updateFlag) ? "0" : "1") + "</update><desc>"
                        + s.updateDesc + "</desc><downurl>" + apkUrl(s, r) + "</downurl>");
            case "update.apk":
                r.type = "application/vnd.android.package-archive";
                return "stand-in package, update " + s.updateFlag + ": " + s.updateDesc;

            // ---- calls and family numbers ----
            case "sendcallbackm.asp": {
                if ((a = auth(s, r, (x, p) -> x + "SIGN_SALT_PLACEHOLDER" + p)) == null) return ret("1", BAD);
                String p1 = r.p("phone1"), p2 = r.p("phone2");
                if (!(Boolean) a.get("verified") || !p1.equals(a.get("phone"))) {
                    return ret("3", "您还没有认证手机号码,请先认证手机号码.");
                }
                if (p2.isEmpty()) return ret("1", "被叫号码不能为空.");
                if ((Double) a.get("balance") <= 0) return ret("0", "您的余额不足,请充值后再拨打.");
                list(a, "calls").add("callback " + p1 + " " + p2);
                return ret("0", "呼叫成功,请注意接听.");
            }
            case "getfriendm.asp":
            case "addfriendm.asp":
            case "modfriendm.asp": {
                if ((a = auth(s, r, PW)) == null) return ret("1", BAD);
                List<String> f = list(a, "family");
                String n = r.p("number"), nn = r.p("newnumber");
                if (name.startsWith("get")) {
                    return f.isEmpty() ? ret("0", "您还没有设置亲情号码.") : ret("0", "#" + String.join("#", f));
                }
                if (n.isEmpty()) return ret("1", "亲情号码不能为空.");
                if (name.startsWith("add")) {
                    if (f.contains(n)) return ret("1", "该亲情号码已存在.");
                    f.add(n);
                    return ret("0", "亲情号码添加成功.");
                }
                if (!f.contains(n)) return ret("1", "该亲情号码不存在.");
                if (nn.isEmpty() || f.contains(nn)) return ret("1", "新的亲情号码为空或已存在.");
                f.set(f.indexOf(n), nn);
                return ret("0", "亲情号码修改成功.");
            }

            // ---- cloud contacts ----
            case "displaycontact.asp": {
                if ((a = auth(s, r, (x, p) -> "LIST_SALT_PLACEHOLDER" + x + p, PW)) == null) return ret("1", BAD);
                List<Map<String, String>> c = list(a, "contacts");
                StringBuilder b = new StringBuilder("<result><count>" + c.size() + "</count>");
                for (Map<String, String> row : slice(c, r)) {
                    b.append("<contact><id>").append(row.get("id")).append("</id><name>")
                            .append(row.get("name").replace(" ", "&nbsp;")).append("</name><mobile>")
                            .append(row.get("mobile")).append("</mobile><phone>").append(row.get("phone"))
                            .append("</phone></contact>");
                }
                return b.append("</result>").toString();
            }
            case "batchcontact.asp": {
                if ((a = auth(s, r, (x, p) -> "UPLOAD_SALT_PLACEHOLDER" + x + p)) == null) return ret("1", BAD);
                if (!(Boolean) a.get("verified")) return ret("3", "您还没有认证手机号码,请先认证手机号码.");
                String xml = r.body.contains("strmxl=") ? r.body.substring(r.body.indexOf("strmxl=") + 7) : r.p("strmxl");
                List<Map<String, String>> c = list(a, "contacts");
                c.clear();
                Matcher m = Pattern.compile("<contact>(.*?)</contact>", Pattern.DOTALL).matcher(xml);
                while (m.find()) {
                    c.add(contact(s, decode(field(m.group(1), "contactname")), decode(field(m.group(1), "contactmoblie")),
                            decode(field(m.group(1), "contactphone"))));
                }
                return ret("0", "成功备份" + c.size() + "个联系人到网络通讯录.");
            }
            case "modifcontact.asp":
            case "delcontact.asp": {
                boolean del = name.startsWith("del");
                String salt = del ? "DELETE_SALT_PLACEHOLDER" : "MODIFY_SALT_PLACEHOLDER";
                if ((a = auth(s, r, (x, p) -> salt + x + p)) == null) return ret("1", BAD);
                List<Map<String, String>> c = list(a, "contacts");
                for (int i = 0; i < c.size(); i++) {
                    if (!c.get(i).get("id").equals(r.p("ID"))) continue;
                    if (del) {
                        c.remove(i);
                        return ret("0", "联系人删除成功.");
                    }
                    c.set(i, contact(s, r.p("contactname"), r.p("contactmoblie"), r.p("contactphone")));
                    c.get(i).put("id", r.p("ID"));
                    return ret("0", "联系人修改成功.");
                }
                return ret("1", "该联系人不存在.");
            }

            // ---- in-app messages, templates, notices ----
            case "msgreceive.asp": {
                if ((a = auth(s, r, (x, p) -> "MSG_LIST_SALT_PLACEHOLDER" + x + p)) == null) return ret("1", BAD);
                List<Map<String, String>> in = new ArrayList<>(list(a, "inbox"));
                java.util.Collections.reverse(in); // newest first
                StringBuilder b = new StringBuilder("<result><count>" + in.size() + "</count>");
                for (Map<String, String> m : slice(in, r)) {
                    b.append("<msg><id>").append(m.get("id")).append("</id><replay>").append(m.get("from")).append('#')
                            .append(m.get("time")).append("</replay><content>").append(m.get("content"))
                            .append("</content><msgstat>").append(m.get("read")).append("</msgstat></msg>");
                }
                return b.append("</result>").toString();
            }
            case "readmsgreceive.asp":
                if ((a = auth(s, r, (x, p) -> "READ_MSG_SALT_PLACEHOLDER" + x + p, (x, p) -> "<READ_SALT>" + x + p)) == null) {
                    return ret("1", BAD);
                }
                for (Map<String, String> m : Replies.<Map<String, String>>list(a, "inbox")) {
                    if (m.get("id").equals(r.p("id"))) {
                        m.put("read", "1");
                        return ret("0", "已读.");
                    }
                }
                return ret("1", "该短信不存在.");
            case "msgsend.asp": {
                if ((a = auth(s, r, PW)) == null) return ret("1", BAD);
                String to = r.p("mobile"), text = r.p("content");
                if (to.isEmpty() || text.isEmpty()) return ret("1", "接收号码和短信内容不能为空.");
                if ((Double) a.get("balance") <= 0) return ret("1", "您的余额不足,请充值后再发送.");
                String from = (Boolean) a.get("verified") ? (String) a.get("phone") : u;
                for (Map.Entry<String, Map<String, Object>> e : s.accounts.entrySet()) {
                    Map<String, Object> o = e.getValue();
                    if (e.getKey().equals(to) || (Boolean) o.get("verified") && to.equals(o.get("phone"))) {
                        Map<String, String> m = new java.util.HashMap<>();
                        m.put("id", String.valueOf(s.nextId++));
                        m.put("from", from);
                        m.put("time", StandInServer.now());
                        m.put("content", text);
                        m.put("read", "0");
                        list(o, "inbox").add(m);
                        return ret("0", "短信发送成功.");
                    }
                }
                s.sendSms(to, from + ":" + text); // no account behind the number: goes out as a phone SMS
                return ret("0", "短信发送成功.");
            }
            case "msm_collect.asp": {
                if (!s.accounts.containsKey(u) || !StandInServer.md5("<SALT_PREFIX>" + u + "<SALT_SUFFIX>").equals(r.p("pwd"))) {
                    return ret("1", BAD);
                }
                List<String> t = new ArrayList<>();
                for (String[] row : s.templates) if (r.p("type").isEmpty() || row[0].equals(r.p("type"))) t.add(row[1]);
                StringBuilder b = new StringBuilder("<result><count>" + t.size() + "</count>");
                for (String text : slice(t, r)) b.append("<msg><content>").append(text).append("</content></msg>");
                return b.append("</result>").toString();
            }
            case "newsm.asp": {
                String[] n = s.news.get(s.news.size() - 1);
                a = s.accounts.get(u);
                boolean unread = false;
                if (a != null) for (Map<String, String> m : Replies.<Map<String, String>>list(a, "inbox")) unread |= "0".equals(m.get("read"));
                return ret("0", n[1], "<id>" + n[0] + "</id><url>http://" + r.host + "/NewInface/Zb/shownews.asp?id=" + n[0]
                        + "</url><cmd>" + (unread ? "1" : "0") + "</cmd>");
            }
            case "shownews.asp": {
                r.type = "text/html; charset=utf-8";
                int id = num(r.p("id"), s.news.size());
                if (id < 1 || id > s.news.size()) return page("公告", "该公告不存在.");
                String[] n = s.news.get(id - 1);
                return page(html(n[1]), "<p>" + n[3] + "</p><p>" + html(n[2])
                        + "</p><p><a href=\"http://mobile.example/native_pay\">立即充值</a></p>");
            }

            // ---- reports and server list ----
            case "buginfo_api.asp":
                if (!StandInServer.md5("vnr8#" + u + r.p("ver") + "$%^#$").equals(r.p("pwd"))) return ret("1", BAD);
                s.reports.add("crash|" + u + "|" + r.p("ver") + "|" + r.p("ip") + "|" + r.p("error"));
                return ret("0", "提交成功.");
            case "smstauslist_api.asp":
                if (!s.accounts.containsKey(u)
                        || !StandInServer.md5("SALT_PREFIX_PLACEHOLDER" + u + "SALT_SUFFIX_PLACEHOLDER").equals(r.p("pwd"))) {
                    return ret("1", BAD);
                }
                s.reports.add("share|" + u + "|" + r.p("mobile") + "|" + r.p("success") + "|" + r.p("ismoney"));
                return ret("0", "提交成功.");
            case "sc.asp": {
                String[] sid = new String[0];
                try {
                    sid = new String(Base64.getMimeDecoder().decode(r.p("sid")), StandardCharsets.UTF_8).split("#", -1);
                } catch (IllegalArgumentException bad) {
                    // not Base64: no list
                }
                StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><serverlist><update>")
                        .append(s.updateFlag).append("</update><desc>").append(x(s.updateDesc)).append("</desc><downurl>")
                        .append(x(apkUrl(s, r))).append("</downurl>");
                if (sid.length == 6 && sid[5].equals(StandInServer.md5("@#$D" + sid[0] + "#$" + sid[1] + "#ED3" + sid[2]))) {
                    String ip = System.getProperty("valnerio.callhost", r.host.replaceAll(":\\d+$", ""));
                    for (int i = 0; i < 2; i++) { // a main and a reserve entry, both this machine's call side
                        b.append("<server><ip>").append(ip).append("</ip><port>").append(s.callPort).append("</port></server>");
                    }
                }
                return b.append("</serverlist>").toString();
            }

            // ---- web pages ----
            case "help.asp":
                r.type = "text/html; charset=utf-8";
                return page("帮助", "<p>直拨: 通过网络直接通话,按通话时长扣费.</p><p>回拨: 服务器先呼叫您认证的手机,"
                        + "接听后再接通对方.</p><p>余额不足时请到充值页面充值.</p>");
            case "fankui.asp":
                r.type = "text/html; charset=utf-8";
                if (!r.p("content").isEmpty()) {
                    s.reports.add("feedback|" + u + "|" + r.p("content"));
                    return page("意见反馈", "感谢您的反馈,我们会尽快处理.");
                }
                return page("意见反馈", "<form action=\"fankui.asp\"><input type=\"hidden\" name=\"username\" value=\""
                        + html(u) + "\"><textarea name=\"content\"></textarea><input type=\"submit\" value=\"提交\"></form>");
            case "share.asp": {
                r.type = "text/html; charset=utf-8";
                StringBuilder b = new StringBuilder("<p><a href=\"ailiao://invite|\">邀请通讯录好友</a></p><p><a href=\"ailiao://copypast|"
                        + URLEncoder.encode("我在用网络电话,邀请码:" + u, StandardCharsets.UTF_8) + "\">复制邀请码</a></p>");
                for (String rep : s.reports) {
                    String[] f = rep.split("\\|", -1);
                    if (f[0].equals("share") && f[1].equals(u) && f[3].equals("1")) {
                        b.append("<p>").append(html(f[2])).append(" <a href=\"ailiao://againinvite|").append(html(f[2]))
                                .append("\">再次邀请</a></p>");
                    }
                }
                return page("分享", b.toString());
            }

            // ---- billing stand-in ----
            case "paynotice.asp": {
                r.type = "text/html; charset=utf-8";
                StringBuilder b = new StringBuilder("<p>请选择充值方式:</p>");
                for (String[] c : CHANNELS) b.append("<p>").append(c[1]).append(": ").append(c[2]).append("元</p>");
                return page("充值说明", b.toString());
            }
            case "alipaym.asp":
            case "paycardm.asp": {
                boolean card = name.startsWith("paycard");
                a = card ? auth(s, r, PW) : s.accounts.get(u);
                if (a == null) return ret("1", BAD);
                double amount;
                try {
                    amount = Double.parseDouble(card ? r.p("amount") : r.p("Amount"));
                } catch (NumberFormatException e) {
                    amount = 0;
                }
                int order = s.nextId++;
                if (!s.paid || amount <= 0 || card && (r.p("cardno").isEmpty() || r.p("cardpass").isEmpty())) {
                    return ret("1", "订单" + order + "未支付,充值未成功.", "<orderid>" + order + "</orderid>");
                }
                a.put("balance", (Double) a.get("balance") + amount);
                return ret("0", "充值成功,已到账" + money(amount) + "元.", "<orderid>" + order + "</orderid>");
            }
            default:
                return r.raw.containsKey("linkid") && r.raw.containsKey("platform") ? payList(s, r, u) : null;
        }
    }

    /** The pay list, asked for at the app's fixed URL (reached through the proxy setting). */
    private static String payList(StandInServer s, StandInServer.Req r, String u) {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><paylist>");
        if (!s.accounts.containsKey(u) || !StandInServer.md5("@#$D" + u + "#$" + r.p("ver") + "#ED3").equals(r.p("pwd"))) {
            return b.append("<retVal>1</retVal><msg>").append(BAD).append("</msg></paylist>").toString();
        }
        String payUrl = "http://" + r.host + "/mini/pay/alipaym.asp";
        b.append("<retVal>0</retVal><msg>余额:").append(money(s.accounts.get(u).get("balance"))).append("元</msg><payurl>")
                .append(Base64.getEncoder().encodeToString(payUrl.getBytes(StandardCharsets.UTF_8))).append("</payurl>");
        for (String[] c : CHANNELS) {
            b.append("<channel><name>").append(c[1]).append("</name><paytype>").append(c[0]).append("</paytype>");
            for (String f : c[2].split(",")) {
                b.append("<face><amount>").append(f).append("</amount><title>").append(f).append("元</title><desc>到账")
                        .append(f).append("元</desc><icon></icon><color>#1A5FB4</color></face>");
            }
            b.append("</channel>");
        }
        return b.append("</paylist>").toString();
    }

    // ---- helpers ----

    private static Map<String, Object> auth(StandInServer s, StandInServer.Req r, Pw... formulas) {
        String u = r.p("username");
        Map<String, Object> a = s.accounts.get(u);
        if (a == null) return null;
        for (Pw f : formulas) {
            if (StandInServer.md5(f.of(u, (String) a.get("password"))).equals(r.p("pwd"))) return a;
        }
        return null;
    }

    static String ret(String code, String msg) {
        return ret(code, msg, "");
    }

    static String ret(String code, String msg, String extra) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><result><retVal>" + code + "</retVal><msg>" + msg + "</msg>"
                + extra + "</result>";
    }

    /** Page pags (from 1) of pagtotal rows; pagtotal 0 gives none. */
    private static <T> List<T> slice(List<T> rows, StandInServer.Req r) {
        int size = Math.max(0, num(r.p("pagtotal"), 0)), from = (Math.max(1, num(r.p("pags"), 1)) - 1) * size;
        return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + size));
    }

    private static Map<String, String> contact(StandInServer s, String name, String mobile, String phone) {
        Map<String, String> c = new java.util.HashMap<>();
        c.put("id", String.valueOf(s.nextId++));
        c.put("name", name);
        c.put("mobile", mobile);
        c.put("phone", phone);
        return c;
    }

    private static String field(String xml, String tag) {
        int i = xml.indexOf("<" + tag + ">"), j = xml.indexOf("</" + tag + ">");
        return i < 0 || j < i ? "" : xml.substring(i + tag.length() + 2, j).trim();
    }

    private static String apkUrl(StandInServer s, StandInServer.Req r) {
        return "0".equals(s.updateFlag) ? "" : "http://" + r.host + "/download/update.apk";
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3>" + body + "</body></html>";
    }

    private static boolean mobile(String n) {
        return n.matches("1[3458]\\d{9}");
    }

    private static int num(String v, int fallback) {
        try {
            return (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String money(Object yuan) {
        return String.format(Locale.ROOT, "%.2f", ((Number) yuan).doubleValue());
    }

    static String decode(String v) {
        try {
            return URLDecoder.decode(v, "UTF-8");
        } catch (Exception e) {
            return v;
        }
    }

    private static String x(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String html(String v) {
        return x(v).replace("\"", "&quot;");
    }
}
