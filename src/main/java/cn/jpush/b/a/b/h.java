package cn.jpush.b.a.b;

import cn.jpush.a.a.aa;
import cn.jpush.a.a.ad;
import cn.jpush.a.a.af;
import cn.jpush.a.a.ah;
import cn.jpush.a.a.aj;
import cn.jpush.a.a.al;
import cn.jpush.a.a.an;
import cn.jpush.a.a.ap;
import cn.jpush.a.a.ar;
import cn.jpush.a.a.at;
import cn.jpush.a.a.ax;
import cn.jpush.a.a.p;
import cn.jpush.a.a.r;
import cn.jpush.a.a.v;
import cn.jpush.a.a.x;
import cn.jpush.a.a.y;

public final class h {
	private static final String[] i;
	int a;
	int b_3;
	long c_3;
	String d_2;
	int g = -1;
	String h;
	Object e;
	cn.jpush.a.a.f f;

	public h(int type, int version, long msgId, String payload, Object body) {
		a = type;
		b_3 = 1;
		c_3 = msgId;
		d_2 = payload;
		e = body;
	}

	public h(byte[] b) throws com.google.a.a.j {
		final ax msg = ax.a(b);
		final cn.jpush.a.a.d header = msg.c();
		final cn.jpush.a.a.b body = msg.e();
		a = header.c();
		b_3 = header.e();
		c_3 = header.g();
		if (header.i() != null)
			d_2 = header.i().b();
		f = body.M();
		switch (a) {
		case 3:
			e = body.g();
			break;
		case 13:
			e = body.A();
			break;
		case 14:
			e = body.C();
			break;
		case 16:
			e = body.G();
			break;
		case 5:
			e = body.k();
			break;
		case 6:
			e = body.m();
			break;
		case 9:
			e = body.s();
			break;
		case 7:
			e = body.o();
			break;
		case 18:
			e = body.I();
			break;
		case 15:
			e = body.E();
			break;
		case 4:
			e = body.i();
			break;
		case 19:
			e = body.K();
			break;
		case 1:
			e = body.c();
			break;
		case 11:
			e = body.w();
			break;
		case 2:
			e = body.e();
			break;
		case 10:
			e = body.u();
			break;
		case 12:
			e = body.y();
			break;
		case 8:
			e = body.q();
			break;
		default:
			System.out.println(i[7] + (i[8] + a));
			e = null;
			break;
		}
	}

	public final ax a() {
		final cn.jpush.a.a.e dbld = (cn.jpush.a.a.d.o().a(a).b(b_3)
				.a(c_3));
		if (d_2 != null && !"".equalsIgnoreCase(d_2.trim()))
			dbld.a(com.google.a.a.c.a(d_2));
		final cn.jpush.a.a.a_2 bodyBld = ax.g()
				.a(dbld.a());
		final int type = this.a;
		final Object body = this.e;
		final cn.jpush.a.a.f head = this.f;
		final cn.jpush.a.a.c bbld = cn.jpush.a.a.b.P();
		if (head != null)
			bbld.a(head);
		if (body != null) {
			switch (type) {
			case 3:
				bbld.a((v) body);
				break;
			case 13:
				bbld.a((cn.jpush.a.a.n) body);
				break;
			case 14:
				bbld.a((cn.jpush.a.a.j) body);
				break;
			case 16:
				bbld.a((cn.jpush.a.a.l) body);
				break;
			case 5:
				bbld.a((ad) body);
				break;
			case 6:
				bbld.a((ah) body);
				break;
			case 9:
				bbld.a((ar) body);
				break;
			case 7:
				bbld.a((aj) body);
				break;
			case 18:
				bbld.a((y) body);
				break;
			case 15:
				bbld.a((p) body);
				break;
			case 4:
				bbld.a((r) body);
				break;
			case 19:
				bbld.a((af) body);
				break;
			case 1:
				bbld.a((x) body);
				break;
			case 11:
				bbld.a((ap) body);
				break;
			case 2:
				bbld.a((aa) body);
				break;
			case 10:
				bbld.a((al) body);
				break;
			case 12:
				bbld.a((at) body);
				break;
			case 8:
				bbld.a((an) body);
				break;
			default:
				cn.jpush.b.a.c.b.a(i[9] + type);
				break;
			}
		}
		return bodyBld.a(bbld.a()).a();
	}

	public final int b() {
		return a;
	}

	@Override
	public final String toString() {
		return (i[6] + a + i[0] + b_3 + i[5] + c_3
				+ i[4] + d_2
				+ (g >= 0 ? i[3] + g : "")
				+ ((g >= 0) && (h != null) ? i[2] + h : "")
				+ (e == null ? "" : i[1] + e.toString()));
	}

	static {
		String[] decoded = new String[10];
		int slot = 0;
		String encoded = "";
		int state = -1;
		next: while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int done;
			if (length <= 1) {
				done = 0;
			} else {
				done = 1;
			}
			while (true) {
				if (done == 0) {
					int keyPos = pos;
					char[] buffer = chars;
					while (true) {
						char current = buffer[pos];
						int key;
						switch (keyPos % 5) {
						case 0:
							key = 109;
							break;
						case 1:
							key = 15;
							break;
						case 2:
							key = 4;
							break;
						case 3:
							key = 59;
							break;
						default:
							key = 67;
							break;
						}
						buffer[pos] = (char) (key ^ current);
						pos = keyPos + 1;
						if (length != 0) {
							break;
						}
						buffer = chars;
						keyPos = pos;
						pos = length;
					}
					done = 1;
					continue;
				}
				if (length <= pos) {
					String value = new String(chars).intern();
					switch (state) {
					case 0:
						decoded[slot] = value;
						slot = 2;
						encoded = "";
						state = 1;
						continue next;
					case 1:
						decoded[slot] = value;
						slot = 3;
						encoded = "";
						state = 2;
						continue next;
					case 2:
						decoded[slot] = value;
						slot = 4;
						encoded = "";
						state = 3;
						continue next;
					case 3:
						decoded[slot] = value;
						slot = 5;
						encoded = "";
						state = 4;
						continue next;
					case 4:
						decoded[slot] = value;
						slot = 6;
						encoded = "";
						state = 5;
						continue next;
					case 5:
						decoded[slot] = value;
						slot = 7;
						encoded = "";
						state = 6;
						continue next;
					case 6:
						decoded[slot] = value;
						slot = 8;
						encoded = "";
						state = 7;
						continue next;
					case 7:
						decoded[slot] = value;
						slot = 9;
						encoded = "";
						state = 8;
						continue next;
					case 8:
						decoded[slot] = value;
						i = decoded;
						break next;
					default:
						decoded[slot] = value;
						slot = 1;
						encoded = "";
						state = 0;
						continue next;
					}
				}
				done = 0;
			}
		}
	}
}
