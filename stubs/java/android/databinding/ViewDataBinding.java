package android.databinding;

/** Stand-in for the data-binding runtime's base class of generated bindings. */
public abstract class ViewDataBinding {
}
