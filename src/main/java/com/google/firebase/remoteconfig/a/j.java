package com.google.firebase.remoteconfig.a;

import b.b.h.I;
import b.b.h.n;
import b.b.h.r;
import b.b.h.w;
import b.b.h.x;

import java.io.IOException;
import java.io.InputStream;

/**
 * Protobuf-lite message with four singular message fields (numbers 1 to 4) and one repeated field
 * 5 of l; bits 1, 2, 4 and 8 of f_3 record which singular fields are present.
 */
public final class j extends r<j, j.a_2> implements k {
    /**
     * Shared default instance; the getters fall back to defaults, and parsers and builders are
     * seeded from it.
     */
    private static final com.google.firebase.remoteconfig.a.j d = new com.google.firebase.remoteconfig.a.j();
    private static volatile I<com.google.firebase.remoteconfig.a.j> e;
    private int f_3;
    private com.google.firebase.remoteconfig.a.b_2 g;
    private w.d_2<l> k = h();
    private com.google.firebase.remoteconfig.a.f j_2;
    private com.google.firebase.remoteconfig.a.b_2 i;
    private com.google.firebase.remoteconfig.a.b_2 h_3;

    static {
        d.i();
    }

    private j() {
    }

    /**
     * Parses a whole message from the stream using the default instance as the prototype.
     */
    public static com.google.firebase.remoteconfig.a.j a(InputStream input) {
        return r.a(d, input);
    }

    @Override
    public void a(b.b.h.l output) throws IOException {
        // Fields are written in ascending field number, and only when their presence bit is set;
        // repeated entries follow, then unknown fields.
        if ((this.f_3 & 1) == 1) {
            output.c(1, n());
        }
        if ((this.f_3 & 2) == 2) {
            output.c(2, l());
        }
        if ((this.f_3 & 4) == 4) {
            output.c(3, m());
        }
        if ((this.f_3 & 8) == 8) {
            output.c(4, o());
        }
        int i = 0;
        while (i < this.k.size()) {
            output.c(5, this.k.get(i));
            i++;
        }
        b_4.a(output);
    }

    @Override
    public int d() {
        int size = 0;
        // The serialized size is cached in c_4, where -1 means not yet computed; this relies on
        // the message being immutable once built.
        int memoized = this.c_4;
        if (memoized != -1) {
            return memoized;
        }
        if ((this.f_3 & 1) == 1) {
            size = 0 + b.b.h.l.a(1, n());
        }
        if ((this.f_3 & 2) == 2) {
            size += b.b.h.l.a(2, l());
        }
        if ((this.f_3 & 4) == 4) {
            size += b.b.h.l.a(3, m());
        }
        if ((this.f_3 & 8) == 8) {
            size += b.b.h.l.a(4, o());
        }
        int size2 = size;
        for (int i = 0; i < this.k.size(); i++) {
            size2 += b.b.h.l.a(5, this.k.get(i));
        }
        this.c_4 = size2 + b_4.c();
        return this.c_4;
    }

    public com.google.firebase.remoteconfig.a.b_2 l() {
        // Absent fields return the type's default instance, never null.
        return this.h_3 == null ? com.google.firebase.remoteconfig.a.b_2.l() : this.h_3;
    }

    public com.google.firebase.remoteconfig.a.b_2 m() {
        return this.i == null ? com.google.firebase.remoteconfig.a.b_2.l() : this.i;
    }

    public com.google.firebase.remoteconfig.a.b_2 n() {
        return this.g == null ? com.google.firebase.remoteconfig.a.b_2.l() : this.g;
    }

    public com.google.firebase.remoteconfig.a.f o() {
        return this.j_2 == null ? com.google.firebase.remoteconfig.a.f.l() : this.j_2;
    }

    @Override
    protected final Object a(r.i method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new com.google.firebase.remoteconfig.a.j();
            case IS_INITIALIZED:
                return d;
            case MAKE_IMMUTABLE:
                // Freezes the repeated list so a built message cannot be changed through it.
                this.k.p();
                return null;
            case NEW_BUILDER:
                return new a_2();
            case VISIT:
                r.j visitor = (r.j) arg0;
                com.google.firebase.remoteconfig.a.j other = (com.google.firebase.remoteconfig.a.j) arg1;
                this.g = visitor.a(this.g, other.g);
                this.h_3 = visitor.a(this.h_3, other.h_3);
                this.i = visitor.a(this.i, other.i);
                this.j_2 = visitor.a(this.j_2, other.j_2);
                this.k = visitor.a(this.k, other.k);
                // Presence bits are unioned only for the merge visitor; other visitors leave f_3
                // as it is.
                if (visitor == r.h.a) {
                    this.f_3 |= other.f_3;
                }
                return this;
            case MERGE_FROM_STREAM:
                boolean done = false;
                b.b.h.j input = (b.b.h.j) arg0;
                n extensionRegistry = (n) arg1;
                while (!done) {
                    try {
                        // A tag is (field number << 3) | wire type, so 10 = field 1, 18 = field 2,
                        // 26 = field 3, 34 = field 4 and 42 = field 5, all length-delimited. A tag
                        // of 0 means end of input.
                        int tag = input.x();
                        if (tag != 0) {
                            r.a_2 subBuilder;
                            if (tag == 10) {
                                subBuilder = null;
                                // When a field repeats in the stream, the new value is merged into
                                // the existing one rather than replacing it.
                                if ((this.f_3 & 1) == 1) {
                                    subBuilder = (com.google.firebase.remoteconfig.a.b_2.a_2) this.g.c();
                                }
                                this.g = input.a(com.google.firebase.remoteconfig.a.b_2.q(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.b(this.g);
                                    this.g = (com.google.firebase.remoteconfig.a.b_2) subBuilder.g();
                                }
                                this.f_3 |= 1;
                            } else if (tag == 18) {
                                subBuilder = null;
                                if ((this.f_3 & 2) == 2) {
                                    subBuilder = (com.google.firebase.remoteconfig.a.b_2.a_2) this.h_3.c();
                                }
                                this.h_3 = input.a(com.google.firebase.remoteconfig.a.b_2.q(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.b(this.h_3);
                                    this.h_3 = (com.google.firebase.remoteconfig.a.b_2) subBuilder.g();
                                }
                                this.f_3 |= 2;
                            } else if (tag == 26) {
                                subBuilder = null;
                                if ((this.f_3 & 4) == 4) {
                                    subBuilder = (com.google.firebase.remoteconfig.a.b_2.a_2) this.i.c();
                                }
                                this.i = input.a(com.google.firebase.remoteconfig.a.b_2.q(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.b(this.i);
                                    this.i = (com.google.firebase.remoteconfig.a.b_2) subBuilder.g();
                                }
                                this.f_3 |= 4;
                            } else if (tag == 34) {
                                subBuilder = null;
                                if ((this.f_3 & 8) == 8) {
                                    subBuilder = (com.google.firebase.remoteconfig.a.f.a_2) this.j_2.c();
                                }
                                this.j_2 = input.a(com.google.firebase.remoteconfig.a.f.p(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.b(this.j_2);
                                    this.j_2 = (com.google.firebase.remoteconfig.a.f) subBuilder.g();
                                }
                                this.f_3 |= 8;
                            } else if (tag == 42) {
                                // The list may be the frozen shared empty list, so it is copied
                                // into a mutable one before adding.
                                if (!this.k.s()) {
                                    this.k = r.a(this.k);
                                }
                                this.k.add(input.a(l.p(), extensionRegistry));
                            } else if (!a(tag, input)) {
                                done = true;
                            }
                        } else {
                            done = true;
                        }
                    } catch (x e) {
                        // Parse errors carry this partially filled message and are rethrown
                        // unchecked; IO errors are first wrapped as x.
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
                // Double-checked lazy init of the parser; e is volatile so other threads see a
                // fully built parser.
                if (e == null) {
                    synchronized (com.google.firebase.remoteconfig.a.j.class) {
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

    public static final class a_2 extends r.a_2<com.google.firebase.remoteconfig.a.j, a_2> implements k {
        private a_2() {
            super(com.google.firebase.remoteconfig.a.j.d);
        }
    }
}
