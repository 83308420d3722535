package com.google.firebase.remoteconfig.a;

import b.b.h.I;
import b.b.h.n;
import b.b.h.r;
import b.b.h.x;

import java.io.IOException;

/**
 * Protobuf-lite message: field 1 int in g (bit 1), field 2 fixed 64-bit in h_3 (bit 2), field 3
 * string in i (bit 4).
 */
public final class l extends r<l, l.a_2> implements m {
    private static final l d = new l();
    private static volatile I<l> e;
    private int f;
    /**
     * Defaults to "" so l() never returns null.
     */
    private String i = "";
    private int g;
    private long h_3;

    static {
        d.i();
    }

    private l() {
    }

    public static I<l> p() {
        return d.e();
    }

    @Override
    public void a(b.b.h.l output) throws IOException {
        if ((this.f & 1) == 1) {
            output.f(1, this.g);
        }
        if ((this.f & 2) == 2) {
            output.d(2, this.h_3);
        }
        if ((this.f & 4) == 4) {
            output.b(3, l());
        }
        b_4.a(output);
    }

    @Override
    public int d() {
        int size = 0;
        // A cached size of -1 means it has not been computed yet.
        int memoized = this.c_4;
        if (memoized != -1) {
            return memoized;
        }
        if ((this.f & 1) == 1) {
            size = 0 + b.b.h.l.c(1, this.g);
        }
        if ((this.f & 2) == 2) {
            size += b.b.h.l.a(2, this.h_3);
        }
        if ((this.f & 4) == 4) {
            size += b.b.h.l.a(3, l());
        }
        memoized = size + b_4.c();
        this.c_4 = memoized;
        return memoized;
    }

    public String l() {
        return this.i;
    }

    public boolean m() {
        return (this.f & 2) == 2;
    }

    public boolean n() {
        return (this.f & 4) == 4;
    }

    public boolean o() {
        return (this.f & 1) == 1;
    }

    @Override
    protected final Object a(r.i method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new l();
            case IS_INITIALIZED:
                return d;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new a_2();
            case VISIT:
                r.j visitor = (r.j) arg0;
                l other = (l) arg1;
                // Each field is merged with its own presence flag, so an absent field in other
                // does not overwrite this one.
                this.g = visitor.a(o(), this.g, other.o(), other.g);
                this.h_3 = visitor.a(m(), this.h_3, other.m(), other.h_3);
                this.i = visitor.a(n(), this.i, other.n(), other.i);
                if (visitor == r.h.a) {
                    this.f |= other.f;
                }
                return this;
            case MERGE_FROM_STREAM:
                boolean done = false;
                b.b.h.j input = (b.b.h.j) arg0;
                n extensionRegistry = (n) arg1;
                while (!done) {
                    try {
                        int tag = input.x();
                        if (tag != 0) {
                            // 8 = field 1 varint, 17 = field 2 fixed64 (wire type 1), 26 = field 3
                            // length-delimited.
                            if (tag == 8) {
                                this.f |= 1;
                                this.g = input.j();
                            } else if (tag == 17) {
                                this.f |= 2;
                                this.h_3 = input.h();
                            } else if (tag == 26) {
                                // The string is read before the presence bit is set, so a failed
                                // read leaves bit 4 clear.
                                String s = input.v();
                                this.f |= 4;
                                this.i = s;
                            } else if (!a(tag, input)) {
                                done = true;
                            }
                        } else {
                            done = true;
                        }
                    } catch (x e) {
                        e.a(this);
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        x wrapped = new x(e.getMessage());
                        wrapped.a(this);
                        throw new RuntimeException(wrapped);
                    }
                }
                break;
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                if (e == null) {
                    synchronized (l.class) {
                        if (e == null) {
                            e = new r.b_2<>(d);
                        }
                    }
                }
                return e;
            default:
                throw new UnsupportedOperationException();
        }
        return d;
    }

    public static final class a_2 extends r.a_2<l, a_2> implements m {
        private a_2() {
            super(l.d);
        }
    }
}
