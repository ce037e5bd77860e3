/*
 * Loads the modules that a user's downloaded files belong to, and deletes download records, with
 * each job running as an RxJava pipeline registered through addSubscrebe. For loading, the module
 * list is fetched on the computation scheduler and filtered against the user's download records.
 * The survivors' downLoadedCount is set, and the list is posted to the view as event 10009 on the
 * main thread. Deletion runs on the io scheduler and posts its boolean outcome as event 10008. The
 * courseId argument of loadCourses is not read here.
 */
package com.ixleria.android.chuguo.downloaded.module;

import com.ixleria.android.chuguo.data.ChuGuoCourseFetchTask;
import com.ixleria.android.downloaded.BaseDownloadedPresenter;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.entry.ChuGuoModule;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ChuGuoModuleDownloadPresenter extends BaseDownloadedPresenter {

  @Override
  public void loadCourses(final String userId, final long userProductId, final long courseId) {
    // The emitter calls only onNext, so the subscriber sees one list per load.
    addSubscrebe(Observable.create(new ObservableOnSubscribe<List<ChuGuoModule>>() {
      @Override
      public void subscribe(ObservableEmitter<List<ChuGuoModule>> e) {
        List<ChuGuoModule> result = new ChuGuoCourseFetchTask(userId, userProductId).loadModules();
        if (e != null) {
          e.onNext(result);
        }
      }
    })
        .map(new Function<List<ChuGuoModule>, List<ChuGuoModule>>() {
          @Override
          public List<ChuGuoModule> apply(List<ChuGuoModule> modules) {
            return filterDownloadedModules(modules);
          }

          // Keeps only the modules that have downloaded files and counts those files per module
          public List<ChuGuoModule> filterDownloadedModules(List<ChuGuoModule> modules) {
            // Records are matched to modules by comparing each record's getCompletedSize value
            // with the module's getCourseId. For example, records with values 5, 5 and 7 and
            // modules with ids 5 and 6 keep only module 5, with a count of 2.
            List<IxleriaDownLoadInfo> list = DownLoadDao.queryByUser(userId, userProductId);
            // The ids list is a List, so each contains call is a linear scan and the filter costs
            // modules times records.
            List<Long> ids = new ArrayList<Long>();
            for (IxleriaDownLoadInfo item : list) {
              ids.add(item.getCompletedSize());
            }
            // The LinkedHashSet drops modules that are equal to one already kept, while keeping
            // the fetch order.
            Set<ChuGuoModule> nodes = new LinkedHashSet<>();
            for (ChuGuoModule module : modules) {
              if (ids.contains(module.getCourseId())) {
                nodes.add(module);
              }
            }
            List<ChuGuoModule> tmp = new ArrayList<ChuGuoModule>();
            tmp.addAll(nodes);
            for (ChuGuoModule item : tmp) {
              // This mutates the module objects in place and rescans every record for each kept
              // module.
              item.downLoadedCount = countDownloadedModules(item.getCourseId(), list);
            }
            return tmp;
          }
        })
        .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new Consumer<List<ChuGuoModule>>() {
          @Override
          public void accept(List<ChuGuoModule> modules) {
            showModules(modules);
          }

          public void showModules(List<ChuGuoModule> modules) {
            EventMessage ev = EventMessage.obtain(getView());
            ev.what = 10009;
            ev.obj = modules;
            ev.send();
          }
        }));
  }

  /**
   * Counts the records whose getCompletedSize equals courseId, and returns 0 when the list is
   * empty or nothing matches.
   */
  private int countDownloadedModules(long courseId, List<IxleriaDownLoadInfo> list) {
    int count = 0;
    for (IxleriaDownLoadInfo item : list) {
      if (item.getCompletedSize() == courseId) {
        count++;
      }
    }
    return count;
  }

  @Override
  public void deleteDownloads(final List<IxleriaDownLoadInfo> downloads) {
    addSubscrebe(Observable.create(new ObservableOnSubscribe<Boolean>() {
      @Override
      public void subscribe(ObservableEmitter<Boolean> e) {
        // The outcome of deleteCourseInfos is sent to the view unchanged as event 10008.
        boolean isRemoved = DownLoadDao.deleteCourseInfos(downloads);
        if (e != null) {
          e.onNext(isRemoved);
        }
      }
    })
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Boolean>() {
          @Override
          public void accept(Boolean aBoolean) {
            showResult(aBoolean);
          }

          public void showResult(Boolean aBoolean) {
            EventMessage ev = EventMessage.obtain(getView());
            ev.what = 10008;
            ev.obj = aBoolean;
            ev.send();
          }
        }));
  }
}
