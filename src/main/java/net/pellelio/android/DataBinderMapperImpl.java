/*
 * Resolves layout ids, layout tag names and binding ids through three static tables, then defers
 * to one other mapper returned from collectDependencies. layoutIds is created empty and nothing
 * adds to it, so both getDataBinder overloads return null. getLayoutId returns 0 for a null or
 * unknown tag. convertBrIdToString returns a name only for id 0.
 */
package net.pellelio.android;

import android.databinding.DataBinderMapper;

import java.util.ArrayList;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final android.util.SparseIntArray layoutIds = new android.util.SparseIntArray(0);

  @Override
  public android.databinding.ViewDataBinding getDataBinder(
      android.databinding.DataBindingComponent bindingComponent, android.view.View view,
      int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, which fails the positive check below.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }

    }
    return null;
  }

  @Override
  public android.databinding.ViewDataBinding getDataBinder(
      android.databinding.DataBindingComponent bindingComponent, android.view.View[] view,
      int layoutId) {
    // Guards the view[0] read below.
    if(view == null || view.length == 0) {
      return null;
    }

    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }

    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same result as a name with no entry.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdLookup.layoutIdsByName.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a key with no entry, so every id but 0 gives null.
    return BrIdLookup.brIdNames.get(localId);
  }

  @Override
  public java.util.List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class BrIdLookup {
    static final android.util.SparseArray<String> brIdNames;
    static {
      brIdNames = new android.util.SparseArray<>(2);
      brIdNames.put(0, "_all");
    }
  }

  private static class LayoutIdLookup {
    static final java.util.HashMap<String, Integer> layoutIdsByName;
    static {
      layoutIdsByName = new java.util.HashMap<String, Integer>(0);
    }
  }
}
