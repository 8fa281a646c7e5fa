// Backend stand-in for the app in this project: users and accounts (codes, registration, login, password reset,
// personal information, reporter verification, follows, the reporter page).
package backend;

import static backend.NewsBackend.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

class UserApi {
	private static final Random RANDOM = new Random();

	static void register() {
		// type 1: for registering (phone must be new); type 2: for resetting the password (phone must exist)
		route("user/code", r -> {
			String phone = r.p("phone");
			if (phone.isEmpty()) return fail("请输入手机号");
			User u = byPhone(phone);
			if (r.i("type") == 2 && u == null) return fail("该手机号未注册");
			if (r.i("type") != 2 && u != null) return fail("该手机号已注册");
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			db.codes.put(phone, code);
			db.checked.remove(phone);
			System.out.println("[SMS] to " + phone + ": 验证码 " + code);
			return ok("验证码已发送");
		});
		route("user/check_code", r -> {
			String phone = r.p("phone"), code = db.codes.get(r.p("phone"));
			if (code == null || !code.equals(r.p("code"))) return fail("验证码错误");
			db.checked.add(phone);
			return ok("验证成功");
		});
		route("user/register", r -> {
			String phone = r.p("phone");
			if (phone.isEmpty() || r.p("pwd").isEmpty()) return fail("请输入手机号和密码");
			if (byPhone(phone) != null) return fail("该手机号已注册");
			User u = add(r.p("username").isEmpty() ? phone : r.p("username"), r.p("pwd"));
			u.phone = u.mobile = phone;
			return map("status", 1, "msg", "注册成功", "id", "" + u.id);
		});
		route("user/regemail", r -> {
			String email = r.p("email");
			if (email.isEmpty() || r.p("password").isEmpty()) return fail("请输入邮箱和密码");
			if (byAccount(email) != null) return fail("该邮箱已注册");
			User u = add(r.p("nickname").isEmpty() ? email : r.p("nickname"), r.p("password"));
			u.email = email;
			return map("status", 1, "msg", "注册成功", "id", "" + u.id);
		});
		// username: a phone or an email
		route("user/login", r -> {
			User u = byAccount(r.p("username", "phone", "email", "mobile"));
			if (u == null) return fail("用户不存在");
			if (!u.password.equals(r.p("password", "pwd"))) return fail("密码错误");
			return map("status", 1, "msg", "登录成功", "data", map("id", "" + u.id, "username", u.phone.isEmpty() ? u.email : u.phone,
					"nickname", u.name, "touxiang", u.touxiang, "mobile", u.mobile, "email", u.email, "if_pingbi", u.pingbi,
					"is_renzheng", u.renzheng == 1 ? 1 : 0));
		});
		// only for a phone whose code was checked
		route("user/forget_password", r -> {
			String phone = r.p("phone");
			User u = byPhone(phone);
			if (u == null || !db.checked.contains(phone)) return fail("请先验证手机号");
			if (r.p("password").isEmpty()) return fail("请输入密码");
			u.password = r.p("password");
			db.checked.remove(phone);
			return ok("密码修改成功");
		});
		route("user/userinfo", r -> {
			User u = user(r.i("uid"));
			if (u == null) u = new User();
			return map("status", u.id == 0 ? 0 : 1, "name", u.name, "touxiang", u.touxiang, "sex", u.sex, "mobile", u.mobile,
					"weixin", u.weixin, "qianming", u.qianming,
					"is_renzheng", u.renzheng == 1 ? "已认证" : u.renzheng == 2 ? "审核中" : "未认证",
					"city", u.city, "address", u.address, "zcode", u.zcode);
		});
		// saves the fields present: file (avatar), sex, name, mobile, weixin, qianming, city, address, zcode
		route("user/userinfo_save", r -> {
			User u = user(r.i("uid"));
			if (u == null) return fail("请先登录");
			for (Upload f : r.files) if (f.name.equals("file")) u.touxiang = keep(f);
			if (r.has("sex")) u.sex = r.p("sex");
			if (r.has("name")) u.name = r.p("name");
			if (r.has("mobile")) u.mobile = r.p("mobile");
			if (r.has("weixin")) u.weixin = r.p("weixin");
			if (r.has("qianming")) u.qianming = r.p("qianming");
			if (r.has("city")) u.city = r.p("city");
			if (r.has("address")) u.address = r.p("address");
			if (r.has("zcode")) u.zcode = r.p("zcode");
			return map("status", 1, "msg", "修改成功", "touxiang", u.touxiang);
		});
		// a reporter verification application: user/userinfo then reports it as under review
		route("user/approve_save", r -> {
			User u = user(r.i("uid"));
			if (u == null) return fail("请先登录");
			if (r.p("rz_name").isEmpty() || r.p("company").isEmpty()) return fail("请填写姓名和公司");
			db.approvals.add(new java.util.LinkedHashMap<>(java.util.Map.of("uid", "" + u.id, "rz_name", r.p("rz_name"),
					"company", r.p("company"), "add_time", now())));
			u.rz_name = r.p("rz_name");
			if (u.renzheng != 1) u.renzheng = 2;
			return ok("提交成功，请等待审核");
		});
		// status 1 follows, 2 unfollows
		route("user/user_attention", r -> {
			User u = user(r.i("uid")), by = user(r.i("by_uid"));
			if (u == null) return fail("请先登录");
			if (by == null) return fail("用户不存在");
			db.follows.removeIf(f -> f[0] == u.id && f[1] == by.id);
			if (r.i("status") == 2) return ok("取消关注成功");
			db.follows.add(new int[] {u.id, by.id});
			return ok("关注成功");
		});
		// the reporter page: profile, whether uid follows them (type, is_attention), counts, their articles
		route("user/reporter_info", r -> {
			User u = user(r.i("reporter_id"));
			if (u == null) return map("status", 0, "msg", "用户不存在", "data", new ArrayList<>());
			int uid = r.i("uid"), follows = has(db.follows, uid, u.id) ? 1 : 0;
			List<Article> mine = published(a -> a.uid == u.id);
			List<Object> articles = new ArrayList<>();
			for (Article a : mine)
				articles.add(map("id", "" + a.id, "img", a.img, "title", a.title, "add_time", a.add_time, "author", author(a),
						"click_count", "" + a.click_count, "zan", "" + ArticleApi.zan(a)));
			int comments = count(c -> mine.stream().anyMatch(a -> a.id == c.article_id));
			Object data = map("avatar", u.touxiang, "nickname", u.name, "qianming", u.qianming, "company", u.company,
					"is_renzheng", u.renzheng == 1 ? "1" : "0", "type", follows, "is_attention", follows,
					"article_num", mine.size(), "attention_num", db.follows.stream().filter(f -> f[1] == u.id).count(),
					"comment_num", comments, "article", articles);
			return map("status", 1, "data", List.of(data));
		});
	}

	static User byPhone(String phone) {
		for (User u : db.users) if (!phone.isEmpty() && phone.equals(u.phone)) return u;
		return null;
	}

	static User byAccount(String account) {
		for (User u : db.users) if (!account.isEmpty() && (account.equals(u.phone) || account.equalsIgnoreCase(u.email))) return u;
		return null;
	}

	private static User add(String name, String password) {
		User u = new User();
		u.id = ++db.next;
		u.name = name;
		u.password = password;
		u.touxiang = STATIC_URL + "img/avatar.png";
		db.users.add(u);
		return u;
	}
}
