// Stands in for the retired kotlin-android-extensions synthetic properties of layout
// activity_feed_back: one property per view id FeedbackActivity uses, looked up on the activity.
package kotlinx.android.synthetic.main.activity_feed_back

import android.app.Activity
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.dalsarix.android.R

val Activity.rv_style: RecyclerView get() = findViewById(R.id.rv_style)

val Activity.ll_submit: LinearLayout get() = findViewById(R.id.ll_submit)

val Activity.et_question: EditText get() = findViewById(R.id.et_question)

val Activity.et_mobile: EditText get() = findViewById(R.id.et_mobile)
