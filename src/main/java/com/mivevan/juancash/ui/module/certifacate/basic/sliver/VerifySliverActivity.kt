/*
 * Runs a five-step verification wizard inside one activity, showing one StepFragment at a time in
 * R.id.main. Each step moves the wizard on through an IndexListener callback when it is done.
 * Every move goes through showFragment, which updates currentIndex, and that index drives both the
 * title bar and back navigation. The second step depends on the user's country, and finishing step
 * five opens the confirm screen; an OK result from that screen finishes this activity with OK as
 * well. VerifyData and currentIndex are saved with the instance state, and after recreation the
 * steps are found again by their tags and given new listeners.
 */
package com.mivevan.juancash.ui.module.certifacate.basic.sliver

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.android.framework.logger.AppLogger
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.verify.VerifyData
import com.mivevan.juancash.event.VerifyDataHolder
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.certifacate.basic.confirm.CertificateBasicConfirmActivity
import com.mivevan.juancash.ui.view.TitleBar
import java.io.Serializable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VerifySliverActivity : RequestActivity() {
    companion object {
        /**
         * Callers get the result under request code 1001, and when activity is null the intent is
         * built but nothing is started. VerifyData travels as a Serializable extra under
         * "key_verify", which is the key onInit reads on a fresh start.
         */
        fun start(activity: Activity?, verifyData: VerifyData) {
            Intent(activity, VerifySliverActivity::class.java).run {
                putExtra(
                    "key_verify",
                    verifyData as Serializable
                )
                activity?.startActivityForResult(this, 1001)
            }
        }
    }

    /**
     * On a fresh start createFragments sets all five fields. The restore path in onInit sets each
     * one either from the fragment manager or anew. Only steps already reached are attached to the
     * container; showFragment adds the rest the first time they are shown.
     */
    lateinit var fragment1: StepFragment

    lateinit var fragment2: StepFragment

    lateinit var fragment3: StepFragment
    lateinit var fragment4: StepFragment
    lateinit var fragment5: StepFragment

    /**
     * Replaced by updateVerifyData and by VerifyDataHolder events, handed to the confirm screen
     * after step five, and saved under "data" on recreation.
     */
    var mVerifyData: VerifyData? = null
        private set

    /**
     * Step number now shown, from 1 to 5. It is the title key, the back-navigation switch and the
     * tag given to newly added fragments, and it is saved under "index".
     */
    private var currentIndex: Int = 1

    private fun initFragments() {

        createFragments()
    }

    private fun createFragments() {
        // Each step's listener hides that step and shows the next, using the reported index plus
        // one as the new step number. For example, fragment1 reporting 1 shows fragment2 as step
        // 2.
        fragment1 = VerifyAddressFragment.Factory.newInstance(object : IndexListener {
            override fun onIndexSelected(index: Int) {
                showFragment(fragment2, fragment1, index + 1, isNext = true)
            }
        });

        // Users outside the Philippines get a different second step
        fragment2 = if (UserInfo.getInstance().country.trim() != "Philippines" && UserInfo.getInstance().country.trim() != "菲律宾") {
            VerifySliverFragment.newInstance(object : IndexListener {
                override fun onIndexSelected(index: Int) {
                    showFragment(fragment3, fragment2, index + 1, isNext = true)
                }
            })
        } else {
            StepTwoFragment.newInstance(object : IndexListener {
                override fun onIndexSelected(index: Int) {
                    showFragment(fragment3, fragment2, index + 1, isNext = true)
                }
            })
        }

        fragment3 = StepThreeFragment.create(object : IndexListener {
            override fun onIndexSelected(index: Int) {
                showFragment(fragment4, fragment3, index + 1, isNext = true)
            }
        });

        fragment4 = StepFourFragment.factory.newInstance(object : IndexListener {
            override fun onIndexSelected(index: Int) {
                showFragment(fragment5, fragment4, index + 1, isNext = true)
            }
        });


        fragment5 =
            FundSourceFragment.newInstance(object : IndexListener {
                // The index reported by the last step is ignored, so currentIndex stays 5 while
                // the confirm screen is open.
                override fun onIndexSelected(index: Int) {
                    // Only the country variant of step two decides whether the confirm screen gets
                    // needsDocument(). Request code 112 is what onActivityResult waits for.
                    if (fragment2 is VerifySliverFragment) {
                        CertificateBasicConfirmActivity.start(this@VerifySliverActivity, mVerifyData, 112, (fragment2 as VerifySliverFragment).needsDocument())
                    } else {
                        CertificateBasicConfirmActivity.start(
                            this@VerifySliverActivity,
                            mVerifyData,
                            112
                        )
                    }
                }
            })
        // Only the first step is attached at start, and its tag "1" is what onInit looks up after
        // recreation.
        supportFragmentManager
            .beginTransaction()
            .add(R.id.main, fragment1, "1")
            .commit();
    }


    /**
     * Hides from and shows to in one committed transaction, adding to to the container the first
     * time it is reached. An index of 0 leaves currentIndex as it was; every caller here passes a
     * step number of at least 1.
     */
    private fun showFragment(
        to: StepFragment,
        from: StepFragment,
        index: Int,
        isNext: Boolean? = null
    ) {
        if (index != 0)
            currentIndex = index;

        // A fragment that is already attached is only un-hidden, so going back and then forward
        // again returns to the same instance with its state.
        val transaction = if (to.isAdded) {
            supportFragmentManager
                .beginTransaction()
                .hide(from)
                .show(to)
        } else {
            AppLogger.instance.debugWithTag("hzd", "po == $currentIndex");

            // The new fragment's tag is the freshly set currentIndex. The tag lookup of "1" to "5"
            // in onInit finds the right step only while each step reports its own number, for
            // example step 2 reporting 2 so that step 3 gets tag "3".
            supportFragmentManager
                .beginTransaction()
                .hide(from)
                .add(R.id.main, to, "$currentIndex")
        }
        transaction.commit();

        updateTitle();
    }

    private fun refreshTitle() {
        updateTitle()
    }


    /**
     * Maps currentIndex to a title string. Any other value, or a layout without the title bar,
     * leaves the title unchanged.
     */
    private fun updateTitle() {
        val resId = when (currentIndex) {
            1 -> R.string.title_basic
            2 -> R.string.title_nationality
            3 -> R.string.title_professional
            4 -> R.string.certificate_source
            5 -> R.string.certificate_tx
            else -> return
        }
        val titleBar = findViewById<TitleBar>(R.id.title_bar) ?: return
        titleBar.setTitle(getString(resId))
    }


    /**
     * The title bar's back arrow is routed through onBackPressed, so it steps back exactly like
     * the system back key.
     */
    private fun initListener() {
        findViewById<TitleBar>(R.id.title_bar).setBackListener({
            onBackPressed()
        })
    }

    /**
     * Public setter for mVerifyData. The value set last before step five completes is the one the
     * confirm screen receives.
     */
    fun updateVerifyData(verifyData: VerifyData) {
        mVerifyData = verifyData
    }

    /**
     * Callback each step calls with its index when it completes. On restore, a new one is handed
     * over through bindListener.
     */
    interface IndexListener {
        fun onIndexSelected(index: Int);
    }

    override fun clearEvent(): Boolean {
        return false
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The wizard ends only on an OK result for request 112, the confirm screen started after
        // step five. That OK is passed on to the screen that opened this one with 1001, while a
        // cancel leaves the user on step five.
        if (Activity.RESULT_OK == resultCode && 112 == requestCode) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Goes back one step by showing the previous fragment and passing its step number explicitly.
     * For example, on step 3 it shows fragment2, sets currentIndex to 2 and the title to the
     * nationality string. The default back handling, which leaves the activity, runs only on step
     * 1.
     */
    override fun onBackPressed() {
        when (currentIndex) {
            5 -> {
                showFragment(fragment4, fragment5, 4)

            }
            4 -> {
                showFragment(fragment3, fragment4, 3)

            }
            3 -> {
                showFragment(fragment2, fragment3, 2)
            }
            2 -> {
                showFragment(fragment1, fragment2, 1)
            }
            1 -> {
                super.onBackPressed()
            }
        }
        updateTitle()
    }


    /**
     * A fresh start reads VerifyData from the launching intent and builds the steps. A recreated
     * activity reads the saved VerifyData and index instead, then rebuilds the fragment fields
     * around whatever the fragment manager restored.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_verify)

        if (savedInstanceState == null) {
            mVerifyData = intent.getSerializableExtra("key_verify") as VerifyData
            initListener()
            initFragments();
        } else {
            mVerifyData = savedInstanceState.getSerializable("data") as VerifyData
            currentIndex = savedInstanceState.getInt("index")
            // Fragments that were attached come back under their tags "1" to "5"; steps never
            // reached are null here.
            val frag1 = supportFragmentManager.findFragmentByTag("1") as StepFragment?
            val frag2 = supportFragmentManager.findFragmentByTag("2") as StepFragment?
            val frag3 = supportFragmentManager.findFragmentByTag("3") as StepFragment?
            val frag4 = supportFragmentManager.findFragmentByTag("4") as StepFragment?
            val frag5 = supportFragmentManager.findFragmentByTag("5") as StepFragment?
            if (frag1 != null) {
                // The listener objects made before recreation belong to the old activity instance,
                // so each restored step gets a new one that calls this instance's showFragment.
                fragment1 = frag1;
                fragment1.bindListener(object : IndexListener {
                    override fun onIndexSelected(index: Int) {
                        showFragment(fragment2, fragment1, index + 1, isNext = true)
                    }
                })
            } else if (!this::fragment1.isInitialized) {
                // A step that was never attached is created new but not added; showFragment adds
                // it under its tag when the user reaches it.
                fragment1 = VerifyAddressFragment.Factory.newInstance(object : IndexListener {
                    override fun onIndexSelected(index: Int) {
                        showFragment(fragment2, fragment1, index + 1, isNext = true)
                    }
                })

            }


            if (frag2 != null) {
                fragment2 = frag2;
                fragment2.bindListener(object : IndexListener {
                    override fun onIndexSelected(index: Int) {
                        showFragment(fragment3, fragment2, index + 1, isNext = true)
                    }
                })
            } else if (!this::fragment2.isInitialized) {
                // The country check is repeated so that an unattached second step is the same
                // variant the fresh-start path would build.
                fragment2 = if (UserInfo.getInstance().country.trim() != "Philippines" && UserInfo.getInstance().country.trim() != "菲律宾") {
                    VerifySliverFragment.newInstance(object : IndexListener {
                        override fun onIndexSelected(index: Int) {
                            showFragment(fragment3, fragment2, index + 1, isNext = true)
                        }
                    })
                } else {
                    StepTwoFragment.newInstance(object : IndexListener {
                        override fun onIndexSelected(index: Int) {
                            showFragment(fragment3, fragment2, index + 1, isNext = true)
                        }
                    })
                }
            }

            if (frag3 != null) {
                fragment3 = frag3;
                fragment3.bindListener(object : IndexListener {
                    override fun onIndexSelected(index: Int) {
                        showFragment(fragment4, fragment3, index + 1, isNext = true)
                    }
                })
            } else if (!this::fragment3.isInitialized) {
                fragment3 = StepThreeFragment.create(object : IndexListener {
                    override fun onIndexSelected(index: Int) {
                        showFragment(fragment4, fragment3, index + 1, isNext = true)
                    }
                })
            }

            if (frag4 != null) {
                fragment4 = frag4
                fragment4.bindListener(object : IndexListener {
                    override fun onIndexSelected(index: Int) {
                        showFragment(fragment5, fragment4, index + 1, isNext = true)
                    }
                })
            } else if (!this@VerifySliverActivity::fragment4.isInitialized) {
                fragment4 = StepFourFragment.factory.newInstance(object : IndexListener {
                    override fun onIndexSelected(index: Int) {
                        showFragment(fragment5, fragment4, index + 1, isNext = true)
                    }
                })
            }

            if (frag5 != null) {
                fragment5 = frag5
                fragment5.bindListener(object : IndexListener {
                    override fun onIndexSelected(index: Int) {
                        // Same completion handling as in createFragments: the needsDocument() flag
                        // is passed only when the second step is the VerifySliverFragment variant.
                        if (fragment2 is VerifySliverFragment) {
                            CertificateBasicConfirmActivity.start(this@VerifySliverActivity, mVerifyData, 112, (fragment2 as VerifySliverFragment).needsDocument())
                        } else {
                            CertificateBasicConfirmActivity.start(
                                this@VerifySliverActivity,
                                mVerifyData,
                                112
                            )
                        }
                    }
                })
            } else if (!this@VerifySliverActivity::fragment5.isInitialized) {
                fragment5 =
                    FundSourceFragment.newInstance(object : IndexListener {
                        override fun onIndexSelected(index: Int) {
                            if (fragment2 is VerifySliverFragment) {
                                CertificateBasicConfirmActivity.start(this@VerifySliverActivity, mVerifyData, 112, (fragment2 as VerifySliverFragment).needsDocument())
                            } else {
                                CertificateBasicConfirmActivity.start(
                                    this@VerifySliverActivity,
                                    mVerifyData,
                                    112
                                )
                            }
                        }
                    })
            }
            // Restores the title for the saved currentIndex. The back listener is set in onResume,
            // because this path does not call initListener.
            refreshTitle()

        }
    }

    /**
     * Delivered on the main thread. A VerifyDataHolder whose verifyData is null leaves the current
     * data unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VerifyDataHolder) {
        event.verifyData?.let {
            mVerifyData = it
        }
    }

    /**
     * Sets the back listener on every resume, which also covers a recreated activity whose onInit
     * skipped initListener.
     */
    override fun onResume() {
        super.onResume()
        initListener()
    }

    /**
     * Writes the "data" and "index" keys that onInit reads back when savedInstanceState is not
     * null.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable("data", mVerifyData)
        outState.putInt("index", currentIndex)

        super.onSaveInstanceState(outState)
    }

    override fun setEvent(): Boolean {
        return true;
    }
}
