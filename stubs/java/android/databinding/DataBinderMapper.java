// Stand-in for the DataBinderMapper class that the Android Gradle plugin generates per app;
// ViewDataBinding's static init loads it by name. No layout is mapped, so DataBindingUtil.inflate and
// bind return null; the binding classes are built through their constructors instead.
package android.databinding;

class DataBinderMapper {
    static final int TARGET_MIN_SDK = 21;

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
        return null;
    }

    /**
     * Any tag gives 0; the generated mapper maps its own layouts' tags.
     */
    int getLayoutId(String tag) {
        return 0;
    }

    String convertBrIdToString(int id) {
        return null;
    }
}
