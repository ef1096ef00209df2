package com.google.tagmanager;

class r extends Number implements Comparable<r> {
    private double a;
    private long b;
    private boolean c;

    private r(long b) {
        this.b = b;
        this.c = true;
    }

    public static r a(long l) {
        return new r(l);
    }

    public int b() {
        return (int) this.longValue();
    }

    @Override
    public byte byteValue() {
        return (byte) (int) this.longValue();
    }

    public long c() {
        return this.e() ? this.b : (long) this.a;
    }

    public boolean d() {
        return !this.e();
    }

    @Override
    public double doubleValue() {
        return this.e() ? this.b : this.a;
    }

    public boolean e() {
        return this.c;
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof r && this.compareTo((r) object) == 0;
    }

    @Override
    public float floatValue() {
        return (float) this.doubleValue();
    }

    @Override
    public int hashCode() {
        return new Long(this.longValue()).hashCode();
    }

    @Override
    public int intValue() {
        return this.b();
    }

    @Override
    public long longValue() {
        return this.c();
    }

    @Override
    public short shortValue() {
        return this.a();
    }

    @Override
    public String toString() {
        return this.e() ? Long.toString(this.b) : Double.toString(this.a);
    }

    @Override
    public int compareTo(r other) {
        return this.e() && other.e() ?
                new Long(this.b).compareTo(Long.valueOf(other.b)) : Double.compare(this.doubleValue(),
                other.doubleValue());
    }

    public short a() {
        return (short) (int) this.longValue();
    }
}
