// Stand-in for the billing library's event (billing is a store service, not rebuilt here).
package d.a.a.n0;

public class a_2 {
    public final Code a;

    public a_2(int ordinal) {
        a = new Code(ordinal);
    }

    /** The event's kind: 10 = billing unavailable, 14 = item already owned. */
    public static class Code {
        private final int ordinal;

        public Code(int ordinal) {
            this.ordinal = ordinal;
        }

        public int ordinal() {
            return ordinal;
        }
    }
}
