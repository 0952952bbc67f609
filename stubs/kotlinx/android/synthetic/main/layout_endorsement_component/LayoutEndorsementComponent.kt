/*
 * Stand-in for the view properties that the Kotlin Android Extensions compiler plugin made for
 * layout_endorsement_component.xml (the plugin is not part of a current Kotlin): each property looks
 * its view up by id in the fragment's view.
 */
package kotlinx.android.synthetic.main.layout_endorsement_component

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yy.mobile.plugin.pluginunionlive.R

/** The list of the endorsement ranking. */
val Fragment.rv_content_list: RecyclerView
    get() = view!!.findViewById(R.id.rv_content_list)

/** The pull-to-refresh layout around the list. */
val Fragment.list_refresh: SmartRefreshLayout
    get() = view!!.findViewById(R.id.list_refresh)

/** The rules ("上榜规则") button. */
val Fragment.iv_notice: ImageView
    get() = view!!.findViewById(R.id.iv_notice)
