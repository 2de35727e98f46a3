/*
 * A title and content pair built on BaseItem, with both values fixed when it is constructed.
 */
package vn.com.cyretro.affiliate.data.model

class IndexContent(val title: String, val content: String) : BaseItem()
