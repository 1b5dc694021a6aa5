// Stands in for the retired kotlin-android-extensions synthetic properties of layout
// activity_editpersondes: one property per view id EditPersonDesActivity uses, looked up on the activity.
package kotlinx.android.synthetic.main.activity_editpersondes

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.dalsarix.android.R

val Activity.et_introduction: EditText get() = findViewById(R.id.et_introduction)

val Activity.tv_count: TextView get() = findViewById(R.id.tv_count)

val Activity.nav_bar: Toolbar get() = findViewById(R.id.nav_bar)

val Activity.tv_save: TextView get() = findViewById(R.id.tv_save)
