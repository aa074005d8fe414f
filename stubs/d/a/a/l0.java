// Stand-in for the billing library's event listener (billing is a store service, not rebuilt here).
package d.a.a;

import d.a.a.n0.a_2;

public interface l0 {
    void a(k0 billingProcessor, a_2 params);
}
