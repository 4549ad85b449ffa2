/*
 * a() returns one of 29 values chosen by kind. Each case calls get() on the l field of one class,
 * then reads a() from a field of another class and casts the result.
 */
package unnamed;

/**
 * Supplies one of several flag values, selected by kind.
 */
public final class PrefValueSupplier implements CZ
{
    public final int kind;
    public PrefValueSupplier(int k)
    {
        kind = k;
    }
    /**
     * Kinds 0 to 27 each have a case, and any other kind, including negatives, takes the default.
     * Kinds 9, 13, 14, 15, 19 and 20 box to Integer, while the other numeric kinds return Long.
     */
    @Override public Object a()
    {
        switch (kind)
        {
            case 0:
                // The get() result is discarded; the call only runs before the value is read.
                d40.l.get();
                return (Long) g40.b.a();
            case 1:
                d40.l.get();
                return (Long) g40.M.a();
            case 2:
                d40.l.get();
                return (Long) g40.I.a();
            case 3:
                d40.l.get();
                return (Long) g40.X.a();
            case 4:
                d40.l.get();
                return (Long) g40.y.a();
            case 5:
                d40.l.get();
                return (Long) g40.h.a();
            case 6:
                d40.l.get();
                return (Long) g40.Y.a();
            case 7:
                m40.l.get();
                return (Boolean) q40.a.a();
            case 8:
                d40.l.get();
                return (Long) g40.e.a();
            case 9:
                d40.l.get();
                // The narrowing keeps the low 32 bits, so a Long of 4294967297 becomes 1.
                return (int) ((Long) g40.m.a()).longValue();
            case 10:
                X30.l.get();
                return (Boolean) Z30.a.a();
            case 11:
                R40.l.get();
                return (Long) X40.e.a();
            case 12:
                d40.l.get();
                return (String) g40.g.a();
            case 13:
                d40.l.get();
                return (int) ((Long) g40.s.a()).longValue();
            case 14:
                d40.l.get();
                return (int) ((Long) g40.d.a()).longValue();
            case 15:
                d40.l.get();
                return (int) ((Long) g40.n.a()).longValue();
            case 16:
                d40.l.get();
                return (String) g40.U.a();
            case 17:
                d40.l.get();
                return (String) g40.B.a();
            case 18:
                d40.l.get();
                return (String) g40.o0.a();
            case 19:
                d40.l.get();
                return (int) ((Long) g40.O.a()).longValue();
            case 20:
                d40.l.get();
                return (int) ((Long) g40.P.a()).longValue();
            case 21:
                d40.l.get();
                return (Boolean) g40.A.a();
            case 22:
                b50.l.get();
                return (Boolean) g50.a.a();
            case 23:
                P40.l.get();
                return (Boolean) V40.a.a();
            case 24:
                B50.l.get();
                return (Boolean) D50.a.a();
            case 25:
                a50.l.get();
                return (Boolean) f50.e.a();
            case 26:
                x40.l.get();
                return (Boolean) A40.b.a();
            case 27:
                s50.l.get();
                return (Boolean) w50.f.a();
            // Used by kind 28 and by every kind outside 0 to 27.
            default:
                s50.l.get();
                return (Boolean) w50.d.a();
        }
    }
}
