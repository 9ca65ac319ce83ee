package com.google.android.exoplayer2.offline;

/**
 * Every method here may throw n0.a_2.
 */
public interface r_2 extends e_2 {

    void b() throws n0.a_2;

    void c(String name, int value) throws n0.a_2;

    void d() throws n0.a_2;

    void f(c_2 data) throws n0.a_2;

    void g(String name) throws n0.a_2;

    void h(int code) throws n0.a_2;
}
