/*
 * Presents a subject's downloaded nodes. removeDownload builds the linked node tree and keeps each
 * node whose id equals a download record's task id, together with all of that node's elders. It
 * stores the record's category in the node's downloadRootPath and posts the list as event 10009.
 * loadItem later reads downloadRootPath on the clicked node's siblings to build a playlist, posted
 * as 10005, so it finds videos only on nodes marked by a previous load. showDownloads removes
 * records on the io scheduler and posts 10008.
 */
package com.ixleria.android.chuguo.downloaded.node;

import android.text.TextUtils;

import com.ixleria.android.chuguo.data.ChuGuoNodeManager;
import com.ixleria.android.downloaded.DownloadedCoursePresenter;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.entry.ChuGuoNode;
import com.ixleria.android.player.model.Video;
import com.ixleria.android.player.model.VideoList;
import com.ixleria.android.utils.PlayUrlBuilder;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChuGuoNodeDownloadPresenter extends DownloadedCoursePresenter<ChuGuoNode> {

  // Loads the nodes of the subject that have downloaded files, together with their ancestors
  @Override
  public void removeDownload(final String userId, final long userProductId, final long subjectId,
      long courseId) {
    addSubscrebe(Observable.create(new ObservableOnSubscribe<List<ChuGuoNode>>() {
      @Override
      public void subscribe(ObservableEmitter<List<ChuGuoNode>> e) {
        ChuGuoNodeManager manager = new ChuGuoNodeManager(userId, userProductId);
        // The nodes are linked before filtering because the filter walks getElders, and loadItem
        // later walks getParent and getJuniors on these same objects.
        List<ChuGuoNode> result = manager.linkParentChildren(manager.loadAllNodes(subjectId));
        if (e != null) {
          e.onNext(result);
        }
      }
    })
        .map(new Function<List<ChuGuoNode>, List<ChuGuoNode>>() {

          @Override
          public List<ChuGuoNode> apply(List<ChuGuoNode> chuGuoNodes) {
            return filterDownloadedNodes(chuGuoNodes);
          }

          public List<ChuGuoNode> filterDownloadedNodes(List<ChuGuoNode> nodes) {
            List<IxleriaDownLoadInfo> list = DownLoadDao.queryBySubject(userId, userProductId,
                subjectId);
            List<Long> ids = new ArrayList<Long>();
            // If two records share a task id, the later record's category overwrites the earlier
            // one in this map.
            Map<Long, String> categories = new HashMap<Long, String>();
            for (IxleriaDownLoadInfo item : list) {
              ids.add(item.getTaskId());
              categories.put(item.getTaskId(), item.getCategory());
            }

            Set<ChuGuoNode> nodeSet = new LinkedHashSet<>();
            for (ChuGuoNode node : nodes) {
              if (ids.contains(node.getNodeId())) {
                // This writes onto the shared node object, so the path stays set until the node
                // list is rebuilt.
                node.downloadRootPath = categories.get(node.getNodeId());
                nodeSet.add(node);
                // The set keeps the first insertion of each node. A matched node therefore comes
                // before its own elders, and an elder shared by several matches appears only once.
                nodeSet.addAll(node.getElders());
              }
            }
            List<ChuGuoNode> tmp = new ArrayList<ChuGuoNode>();
            tmp.addAll(nodeSet);
            return tmp;
          }
        })
        .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new Consumer<List<ChuGuoNode>>() {
          @Override
          public void accept(List<ChuGuoNode> chuGuoNodes) {
            showNodes(chuGuoNodes);
          }

          public void showNodes(List<ChuGuoNode> chuGuoNodes) {
            EventMessage ev = EventMessage.obtain(getView());
            ev.what = 10009;
            ev.obj = chuGuoNodes;
            ev.send();
          }
        }));
  }

  @Override
  public void loadItem(final ChuGuoNode node) {
    // A node without a parent produces no pipeline and no 10005 event.
    if (node.getParent() != null) {
      addSubscrebe(Observable.create(new ObservableOnSubscribe<VideoList>() {
        @Override
        public void subscribe(ObservableEmitter<VideoList> e) {
          // The playlist holds the downloaded siblings under the same parent
          ChuGuoNode parentNode = node.getParent();
          VideoList videoList = new VideoList();
          videoList.name = parentNode.getName();
          List<ChuGuoNode> juniors = parentNode.getJuniors();
          List<Video> videos = new ArrayList<Video>();
          for (ChuGuoNode junior : juniors) {
            // Siblings without a downloadRootPath are left out, so the playlist has only
            // downloaded items. Its name comes from the parent.
            if (!TextUtils.isEmpty(junior.downloadRootPath)) {
              Video item = new Video();
              item.userId = junior.getUserId();
              item.productId = junior.getUserProductId();
              item.courseId = junior.getCourseId();
              item.isNativeVideo = true;
              item.nodeId = junior.getNodeId();
              item.name = junior.getName();
              // The local m3u8 path is derived from the download root plus the user, product,
              // course and node ids, and isNativeVideo marks it as a local file.
              item.url = PlayUrlBuilder
                  .buildM3u8Path(junior.downloadRootPath, junior.getUserId(),
                      junior.getUserProductId(),
                      junior.getCourseId(), junior.getNodeId());
              item.cwCode = junior.getCwCode();
              item.videoId = junior.getItemId();
              item.isChuGuo = true;

              videos.add(item);
            }
          }
          videoList.setVideoList(videos);
          if (e != null) {
            e.onNext(videoList);
          }
        }
      })
          .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
          .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
          .subscribe(new Consumer<VideoList>() {
            @Override
            public void accept(VideoList videoList) {
              showVideos(videoList);
            }

            public void showVideos(VideoList videoList) {
              EventMessage ev = EventMessage.obtain(getView());
              ev.what = 10005;
              ev.obj = videoList;
              ev.send();
            }
          }));
    }
  }

  // Deletes the given downloads
  @Override
  public void showDownloads(final List<IxleriaDownLoadInfo> downloads) {
    addSubscrebe(Observable.create(new ObservableOnSubscribe<Boolean>() {
      @Override
      public void subscribe(ObservableEmitter<Boolean> e) {
        // The result of removeDownloads is not read, so true is emitted whenever the call returns
        // without throwing.
        DownLoadDao.removeDownloads(downloads);
        if (e != null) {
          e.onNext(true);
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
