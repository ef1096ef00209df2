package unnamed;

/**
 * Plain value holder. Fields stay null or zero until set, and no setter checks its argument.
 */
public class Measurement {
    private String label;
    private String name;
    private float value;
    private int count;

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public float getValue() {
        return value;
    }

    public int getCount() {
        return count;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
