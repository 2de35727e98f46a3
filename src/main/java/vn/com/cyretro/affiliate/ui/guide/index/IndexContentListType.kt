package vn.com.cyretro.affiliate.ui.guide.index

import com.google.gson.reflect.TypeToken
import vn.com.cyretro.affiliate.data.model.IndexContent

/**
 * Captures List<IndexContent> as a runtime Type so Gson can deserialize the index JSON into that
 * list.
 */
class IndexContentListType : TypeToken<List<IndexContent>>()
