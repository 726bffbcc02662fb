/*
 * Plain mutable data holder; every field starts at its Java default.
 */
package model;

public final class ReadRequest {
    public String label;
    public ScenarioParams state;
    public int kind;
    public float weight;
    public Object payload;
}
