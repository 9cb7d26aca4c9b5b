/*
 * Resolves a data-binding view to its generated binding class. collectDependencies hands over the
 * base adapters mapper. b looks up the single registered layout entry, requires the view to carry
 * a tag, and builds an AiItemDeviceBinding only for the expected tag.
 */
package com.selviro.ai;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import com.selviro.aitrans.R;

import binding.AiItemDeviceBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  public static final SparseIntArray LAYOUT_IDS;

  static {
    LAYOUT_IDS = new SparseIntArray(1);
    LAYOUT_IDS.put(R.layout.ai_item_device, 1);
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final ViewDataBinding b(View view) {
    int localizedLayoutId = LAYOUT_IDS.get(R.layout.ai_item_device);
    // SparseIntArray.get returns 0 for an absent key, so a value of 0 skips the lookup and b
    // returns null; only the stored value 1 reaches the switch.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/ai_item_device_0".equals(tag)) {
            return new AiItemDeviceBinding(view);
          }
          throw new IllegalArgumentException("The tag for ai_item_device is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }
}
