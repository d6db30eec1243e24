/*
 * A fragment whose onCreate only calls the superclass; it holds two nullable string fields.
 */
package com.welrotix.yscc.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment

class MineFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
