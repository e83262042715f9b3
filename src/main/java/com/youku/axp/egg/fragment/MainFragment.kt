/*
 * Settings screen for choosing an environment type and opening the namespace config and codec
 * lists. The radio group starts from the stored EnvSettings type; the save menu item maps the
 * checked button back to an EnvType, stores it, and restarts the app when the change enters or
 * leaves GRAY or TEST.
 */
package com.youku.axp.egg.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.Toast
import com.youku.axp.egg.EnvSettings
import com.youku.axp.egg.EnvType
import com.dalroria.android.R

class MainFragment(private val context: Context) : BaseFragment() {
    /**
     * Set in onCreateView before init() reads it and later read by save(), so saving needs the
     * view to exist.
     */
    private lateinit var mRadioGroupEnv: RadioGroup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onCreateOptionsMenu to be called so the save action appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_player_egg, container, false)
        mRadioGroupEnv = root.findViewById<RadioGroup>(R.id.rg_env)!!
        init()

        root.findViewById<View>(R.id.aps_config_list)!!.setOnClickListener {
            go(ApsConfigListFragment(context))
        }
        root.findViewById<View>(R.id.codec_list)!!.setOnClickListener {
            go(CodecListFragment(context))
        }
        return root
    }

    private fun go(fragment: BaseFragment) {
        // Replaces the activity's content view and adds to the back stack, so Back returns to this
        // screen.
        fragmentManager!!.beginTransaction().replace(android.R.id.content, fragment)
                .addToBackStack(null).commit()
    }

    private fun init() {
        // A type with no matching branch leaves the group's checked state as the layout set it.
        when (EnvSettings.getEnvType(context)) {
            EnvType.ON_LINE -> mRadioGroupEnv.check(R.id.rb_online)
            EnvType.GRAY -> mRadioGroupEnv.check(R.id.rb_gray)
            EnvType.TEST -> mRadioGroupEnv.check(R.id.rb_test)
            EnvType.MOCK -> mRadioGroupEnv.check(R.id.rb_mock)
            else -> {
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater?) {
        menu.add("保存").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Matches on title text, so it must equal the string added in onCreateOptionsMenu.
        if ("保存" == item.title) {
            save()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun save() {
        val checkId = mRadioGroupEnv.checkedRadioButtonId
        // With no button checked, checkedRadioButtonId is -1 and nothing is saved.
        if (checkId == R.id.rb_mock) {
            save(EnvType.MOCK)
        } else if (checkId == R.id.rb_online) {
            save(EnvType.ON_LINE)
        } else if (checkId == R.id.rb_gray) {
            save(EnvType.GRAY)
        } else if (checkId == R.id.rb_test) {
            save(EnvType.TEST)
        }
    }

    private fun save(type: EnvType) {
        val oldType = EnvSettings.getEnvType(context)
        EnvSettings.setEnvType(context, type)
        Toast.makeText(context, "正在保存环境" + type, Toast.LENGTH_SHORT).show()
        // Restarts only for a real change involving GRAY or TEST on either side, e.g. ON_LINE to
        // MOCK just saves, while ON_LINE to GRAY restarts.
        if (oldType != type &&
                (type == EnvType.GRAY || oldType == EnvType.GRAY ||
                        type == EnvType.TEST || oldType == EnvType.TEST)) {
            restartAppAndKillProcess(context)
        }
    }

    /**
     * 重启app
     */
    private fun restartAppAndKillProcess(context: Context) {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val className = intent?.component?.className
        val startActivity: Class<*>? = if (className == null) null else Class.forName(className)
        // Starts the launch activity with CLEAR_TASK and NEW_TASK, then kills this process so the
        // app comes up fresh; with no launch activity nothing happens.
        if (startActivity != null) {
            val localIntent = Intent(context, startActivity)
            localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(localIntent)
            Process.killProcess(Process.myPid())
        }
    }
}
