// Stands in for the retired kotlin-android-extensions synthetic properties of layout
// activity_editnickname: one property per view id EditNickNameActivity uses, looked up on the activity.
package kotlinx.android.synthetic.main.activity_editnickname

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.dalsarix.android.R

val Activity.et_nick_name: EditText get() = findViewById(R.id.et_nick_name)

val Activity.nav_bar: Toolbar get() = findViewById(R.id.nav_bar)

val Activity.tv_save: TextView get() = findViewById(R.id.tv_save)
