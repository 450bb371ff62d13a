/*
 * Subclass whose a() override passes 32 and the string form of M to g.a().
 */
package com.igexin.push.core.b;

import com.igexin.push.b.d;

class u_2 extends d {

    final g a;

    u_2(g g1) {
        this.a = g1;
    }

    @Override
    public void a() {
        g.a().a(c_3, 32, String.valueOf(com.igexin.push.core.g.M));
    }
}
