package unnamed;

/**
 * This class is meant to represent labels for the user
 */
public abstract class Label
{
    //  Members

    /**
     * String value of label
     */
    public final String text;

    //  Constructors

    /**
     * Initializes a Label object.
     *
     * @param text String representation of label
     */
    public Label(String text)
    {
        // Stored as given; null is allowed and is what EmptyLabel uses.
        this.text = text;
    }

    //  Inner Classes

    /**
     * Class to represent text based labels.
     */
    public static class TextLabel extends Label
    {

        public TextLabel(String text)
        {
            super(text);
        }

    }

    /**
     * A label whose text is null. The protected constructor limits creation to subclasses and this
     * package.
     */
    public static class EmptyLabel extends Label
    {
        protected EmptyLabel()
        {
            super(null);
        }
    }
}
