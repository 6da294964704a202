/*
 * Keeps the signed-in user's state in step across several stores: the UserInfo singleton, the
 * UserVoSingleton and AccountVoSingleton holders, the user and account DAOs from JuanDataBase, the
 * share_date preferences, and the push alias and tags. setUserInfo is the login path, copying the
 * user bean and then the account bean into memory and storage before registering push settings.
 * setUserInfoLocal refills memory from the DAOs without writing them back. clear and reLogin run
 * the opposite way, removing session keys and caches, resetting the singletons and dropping the
 * login flag.
 */
package com.mivevan.juancash.util;

import com.mivevan.juancash.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.android.framework.logger.AppUtils;
import com.blankj.utilcode.util.CacheDoubleUtils;
import com.zeus.framwork.callback.TaskManagerImpl;
import com.zeus.framwork.response.ApiResponse;
import com.mivevan.juancash.JuanCashApplication;
import com.mivevan.juancash.api.UserApiHelper;
import com.mivevan.juancash.callback.StringsCallback;
import com.mivevan.juancash.bean.LoginOrRegisterData;
import com.mivevan.juancash.bean.UserInfo;
import com.mivevan.juancash.bean.login.AccountVOBean;
import com.mivevan.juancash.bean.login.UserBasicInfo;
import com.mivevan.juancash.bean.login.UserVOBean;
import com.mivevan.juancash.db.AccountDao;
import com.mivevan.juancash.db.JuanDataBase;
import com.mivevan.juancash.db.UserDao;
import com.mivevan.juancash.event.LevelChangedEvent;
import com.mivevan.juancash.ui.module.register.RegisterLoginActivity;
import com.mivevan.juancash.util.help.cache.ContactCacheHelp;
import com.mivevan.juancash.util.image.HeadHelp;
import com.mivevan.juancash.util.multi.share.MutilShareUtils;
import com.mivevan.juancash.util.net.LoginValidCallback;
import com.mivevan.juancash.util.user.AccountVoSingleton;
import com.mivevan.juancash.util.user.UserVoSingleton;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class UserUtil {

   /**
    * Removes each session key from share_date one at a time, with each removal committed
    * separately, then empties the page cache and both contact relation caches.
    */
   public static void clear(Context context) {
      SharedPreferencesUtils.remove(context, "token");
      SharedPreferencesUtils.remove(context, "vce_token");
      SharedPreferencesUtils.remove(context, "trade_history");
      SharedPreferencesUtils.remove(context, "trade_history_full");
      SharedPreferencesUtils.remove(context, "key_withdraw_bank_card");
      SharedPreferencesUtils.remove(context, "key_country_flag");
      SharedPreferencesUtils.remove(context, "key_tts_token");
      SharedPreferencesUtils.remove(context, "key_match_juan_users_time");
      SharedPreferencesUtils.remove(context, "KEY_JUANCARD_INFO");
      SharedPreferencesUtils.remove(context, "KEY_JUANCARD_ID");
      SharedPreferencesUtils.remove(context, "key_service_group_list");
      SharedPreferencesUtils.remove(context, "IS_HAS_LOGIN");
      CacheDoubleUtils.getInstance().clear();
      ContactCacheHelp.clearRelation(true);
      ContactCacheHelp.clearRelation(false);
      // The uid must be read before UserInfo.release below. A uid of 0 means no push alias is
      // deleted, and the uid is narrowed to int for the call.
      if (UserInfo.getInstance().uid != 0L) {
         JPushInterface.deleteAlias(context, (int)UserInfo.getInstance().uid);
      }

      UserInfo.release();
      // getIsLogin reads the flag through MutilShareUtils, not SharedPreferencesUtils, so the flag
      // is reset here in addition to the removal above.
      setIsLogin(false);
      // Both holders get new empty beans rather than null.
      UserVoSingleton.Companion.getInstance().setUserVo(new UserVOBean());
      AccountVoSingleton.Companion.getInstance().setAccountVO(new AccountVOBean());
   }

   public static void clearPageCache() {
      CacheDoubleUtils.getInstance().clear();
   }

   public static boolean getIsLogin() {
      return MutilShareUtils.getBoolean(JuanCashApplication.getInstance2(), "IS_HAS_LOGIN");
   }

   /**
    * Sends the logout request through the TaskManagerImpl queue, wrapped by
    * LoginValidCallback.wrap. Local state is cleared only in onSuccess; onError shows the service
    * exception toast, and onFailure just passes to super.
    */
   public static void reLogin(final Context context, final StringsCallback uiCallBack) {
      (new TaskManagerImpl()).enqueue(UserApiHelper.logOut2(context), LoginValidCallback.Companion.wrap(context, new LoginValidCallback<String>(context) {
         @Override
         public void onError(Throwable e) {
            super.onError(e);
            AppUtils.showToast(JuanCashApplication.getInstance2().getString(R.string.service_exception));
         }

         @Override
         public void onFailure(int code, String message, ApiResponse<String> response) {
            super.onFailure(code, message, response);
         }

         @Override
         public void onSuccess(String result) {
            super.onSuccess(result);
            UserUtil.setIsLogin(false);
            // Clearing comes before opening the login screen, so that screen starts with the
            // session already removed. uiCallBack is optional and runs last.
            UserUtil.clear(context);
            RegisterLoginActivity.startLoginCleared(context, null);
            if(uiCallBack != null) {
               uiCallBack.accept();
            }
         }
      }));
   }

   public static void setAccountVO(AccountVOBean bean) {
      // The level is compared before setAccountVoOnly overwrites it. With level 2 held and a bean
      // of level 3, setLevel posts a LevelChangedEvent; with both at 2, no event is posted.
      int level = UserInfo.getInstance().level;
      if(bean.getLevel() != level) {
         setLevel(bean.getLevel());
      }

      setAccountVoOnly(bean);
      AccountDao accountDao = JuanDataBase.getInstance(JuanCashApplication.getInstance2()).getAccountDao();
      // Calling clear and then insert leaves only this account stored. Unlike the DAO writes in
      // setUserVO, these run on the calling thread.
      accountDao.clear();
      accountDao.insert(bean);
   }

   /**
    * Updates memory only, with no DAO write and no LevelChangedEvent, which is why
    * setUserInfoLocal can use it to restore stored data.
    */
   private static void setAccountVoOnly(AccountVOBean bean) {
      AccountVoSingleton.Companion.getInstance().setAccountVO(bean);
      UserInfo.getInstance().pubKey = bean.getPubKey();
      UserInfo.getInstance().uid = bean.getUid();
      UserInfo.getInstance().level = bean.getLevel();
      UserInfo.getInstance().money = bean.getMoney();
      UserInfo.getInstance().receiptCodeUrl = bean.getReceiptCodeUrl();
      UserInfo.getInstance().salt = bean.getSalt();
      UserInfo.getInstance().riskLevel = bean.getRiskLevel();
      UserInfo.getInstance().errorTimes = bean.getErrorTimes();
      UserInfo.getInstance().savePayPwd = bean.isSavePayPwd();
   }

   public static void setBirth(long birthDay) {
      UserInfo.getInstance().birthDay = birthDay;
   }

   public static void setCountry(String country) {
      UserInfo.getInstance().country = country;
   }

   public static void setFullName(UserBasicInfo info) {
      UserInfo.getInstance().firstName = info.getFirstName();
      UserInfo.getInstance().middleName = info.getMiddleName();
      UserInfo.getInstance().lastName = info.getLastName();
      UserInfo.getInstance().suffix = info.getSuffix();
      // Joins the parts with single spaces, skipping an empty middle name or suffix but always
      // adding the last name: Ana, empty, Cruz, Jr gives Ana Cruz Jr.
      String firstName = info.getFirstName();
      String name = firstName;
      if(!TextUtils.isEmpty(info.getMiddleName())) {
         name = firstName + " " + info.getMiddleName();
      }

      name = name + " " + info.getLastName();
      String fullName = name;
      if(!TextUtils.isEmpty(info.getSuffix())) {
         fullName = name + " " + info.getSuffix();
      }

      UserInfo.getInstance().fullName = fullName;
   }

   public static void setHeadBitmap(Bitmap headBitmap) {
      UserInfo.getInstance().headBitmap = headBitmap;
   }

   public static void setIsLogin(boolean isLogin) {
      // MutilShareUtils takes the value before the key.
      MutilShareUtils.putBoolean(JuanCashApplication.getInstance2(), isLogin, "IS_HAS_LOGIN");
   }

   private static void setJpushConfigs(UserVOBean userVO, AccountVOBean accountVO) {
      // userVO.getToken() is set as the alias, with the user id narrowed to int as the int
      // argument.
      JPushInterface.setAlias(JuanCashApplication.getInstance2(), (int)userVO.getId(), userVO.getToken());
      // Raw HashSet of four tags: registration source, country, and level and riskLevel with the
      // number appended, so level 2 and risk level 1 give level2 and riskLevel1. Equal values
      // collapse into one.
      Set tags = new HashSet();
      tags.add(userVO.getRegSource());
      tags.add(userVO.getCountry());
      StringBuilder builder = new StringBuilder();
      builder.append("level");
      builder.append(accountVO.getLevel());
      tags.add(builder.toString());
      builder = new StringBuilder();
      builder.append("riskLevel");
      builder.append(accountVO.getRiskLevel());
      tags.add(builder.toString());
      JPushInterface.setTags(JuanCashApplication.getInstance2(), (int)userVO.getId(), tags);
   }

   public static void setLevel(int level) {
      UserInfo.getInstance().level = level;
      // Posted after the field is updated, so subscribers read the new level from UserInfo.
      EventBus.getDefault().post(new LevelChangedEvent());
   }

   public static void setMoney(double money) {
      UserInfo.getInstance().money = money;
   }

   public static void setNick(String nick) {
      UserInfo.getInstance().nick = nick;
   }

   public static void setPhotoUrl(String photoUrl, int photoState) {
      UserInfo.getInstance().photoUrl = photoUrl;
      UserInfo.getInstance().photoState = photoState;
      // Regenerates the head bitmap from this url right away, whereas setUserVoOnly uses the valid
      // photo url.
      HeadHelp.INSTANCE.generateHeadBitmap(photoUrl);
   }

   public static void setUserInfo(LoginOrRegisterData data, Context context) {
      AccountVOBean accountVO = data.getAccountVO();
      UserVOBean userVO = data.getUserVO();
      // Order matters: the user bean and token go first, then the account bean, which may post a
      // level event. Push settings come last because they need both beans.
      setUserVO(context, userVO);
      setAccountVO(accountVO);
      setJpushConfigs(userVO, accountVO);
   }

   public static void setUserInfoLocal() {
      final UserDao userDao = JuanDataBase.getInstance(JuanCashApplication.getInstance2()).getUserDao();
      (new Thread(new Runnable() {
         @Override
         public void run() {
            UserDao dao = userDao;
            if(dao != null) {
               List<UserVOBean> users = dao.getAll();
               if(users != null && users.size() > 0) {
                  UserVOBean user = users.get(0);
                  if(user != null) {
                     UserUtil.setUserVoOnly(user);
                  }
               }
            }

            AccountDao accountDao = JuanDataBase.getInstance(JuanCashApplication.getInstance2()).getAccountDao();
            if(accountDao != null) {
               List<AccountVOBean> accounts = accountDao.getAll();
               if(accounts != null && accounts.size() > 0) {
                  AccountVOBean account = accounts.get(0);
                  if(account != null) {
                     UserUtil.setAccountVoOnly(account);
                  }
               }
            }

         }
      })).start();
   }

   public static void setUserVO(Context context, final UserVOBean userVO) {
      // Memory is updated synchronously, while the database write runs on a separate thread. The
      // token is stored in preferences without waiting for that write.
      setUserVoOnly(userVO);
      final UserDao userDao = JuanDataBase.getInstance(JuanCashApplication.getInstance2()).getUserDao();

      // The try covers only creating and starting the thread; an exception thrown inside run is
      // not caught here.
      try {
         (new Thread(new Runnable() {
            @Override
            public void run() {
               // Delete comes before insert so the table holds only this user.
               userDao.deleteAll();
               userDao.insert(userVO);
            }
         })).start();
      } catch (Exception e) {
         e.printStackTrace();
      }

      SharedPreferencesUtils.setString(context, "token", userVO.getToken());
   }

   private static void setUserVoOnly(UserVOBean bean) {
      UserVoSingleton.Companion.getInstance().setUserVo(bean);
      UserInfo.getInstance().token = bean.getToken();
      UserInfo.getInstance().mobile = bean.getMobile();
      UserInfo.getInstance().fullName = bean.getFullName();
      UserInfo.getInstance().nick = bean.getName();
      UserInfo.getInstance().firstName = bean.getFirstName();
      UserInfo.getInstance().country = bean.getCountry();
      UserInfo.getInstance().birthDay = bean.getBirthDay();
      UserInfo.getInstance().suffix = bean.getSuffix();
      UserInfo.getInstance().photoUrl = bean.getPhotoUrl();
      UserInfo.getInstance().validPhotoUrl = bean.getValidPhotoUrl();
      UserInfo.getInstance().photoState = bean.getPhotoState();
      UserInfo.getInstance().middleName = bean.getMiddleName();
      UserInfo.getInstance().lastName = bean.getLastName();
      UserInfo.getInstance().email = bean.getEmail();
      UserInfo.getInstance().permanentAddress = bean.getPermanentAddress();
      UserInfo.getInstance().quickPwd = bean.getQuickPwd();
      // The head bitmap comes from the valid photo url, not photoUrl.
      HeadHelp.INSTANCE.generateHeadBitmap(bean.getValidPhotoUrl());
      UserInfo.getInstance().regSource = bean.getRegSource();
      UserInfo.getInstance().agent = bean.isAgent();
      UserInfo.getInstance().agentNeedMoney = bean.getAgentNeedMoney();
      UserInfo.getInstance().invideCode = bean.getInvideCode();
      UserInfo.getInstance().inideCodeUrl = bean.getInideCodeUrl();
      UserInfo.getInstance().preRegisterInviteCode = bean.getPreRegisterInviteCode();
      UserInfo.getInstance().userType = bean.getUserType();
      UserInfo.getInstance().regTime = bean.getRegTime();
      UserInfo.getInstance().certificationStatus = bean.getCertificationStatus();
      UserInfo.getInstance().hasShop = bean.isHasShop();
      // A null mobile is saved as an empty string.
      RegisterLoginActivity.Navigator.setSavedPhone(bean.getMobile() == null ? "" : bean.getMobile());
   }
}
