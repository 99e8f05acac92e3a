// Stand-in for the DataBindingComponent interface that the Android Gradle plugin generates per app.
// No binding adapters are declared, so it has no members.
package android.databinding;

public interface DataBindingComponent {
}
