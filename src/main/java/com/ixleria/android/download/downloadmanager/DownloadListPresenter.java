/*
 * Builds the level-tagged row list for the download manager screen, and deletes the downloads the
 * user picks. loadDownloadList reads the stored download records and the download manager's file
 * entries on an io thread. It loads the user's course models through CourseListRepository and
 * turns each model into a level 1 header followed by its level 2 to 4 rows. Two map stages then
 * append the 2019 and 2020 KaoYan products, which the first pass skips. The loaded models sit in a
 * list shared by the first pass and both stages, and the finished rows and the delete result reach
 * the view as EventMessages 10007 and 10008 on the main thread.
 */
package com.ixleria.android.download.downloadmanager;

import com.download.DownloadManager;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.course.kaoyan.data.KaoYanCourseCache;
import com.ixleria.android.course.model.K12Product;
import com.ixleria.android.course_xuanxiu.XuanXiuCourseCache;
import com.ixleria.android.download.model.DownLoadManagerModel;
import com.ixleria.android.home.course.data.CourseListRepository;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.KaoYanCourse;
import com.ixleria.android.model.KaoYanCourseResponse;
import com.ixleria.android.model.IxleriaModel;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.m3u8.DownloadRecord;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.ixleria.lib.net.IxleriaException;

/**
 * Extends DownLoadManagerPresenter and uses its addSubscrebe and getView. Within this class, the
 * private and public helpers below the two overridden methods are called only from the KaoYan map
 * stages of loadDownloadList.
 */
public class DownloadListPresenter extends DownLoadManagerPresenter {

    /**
     * Each row carries a level: 1 for a product header, 2 for an entry directly under it, 3 for a
     * sub-header and 4 for an entry under a sub-header. The view receives the rows in the order
     * they are added. userId selects the course, lecture and KaoYan course records, while elective
     * and KaoYan lecture records are read with AppPrefs.getUserId() instead.
     */
    @Override
    public void loadDownloadList(final String userId) {

        // One DownloadManager instance is captured by the subscribe body and by both map stages,
        // which ask it again for fresh file lists.
        final DownloadManager downloadManager = DownloadManager.getInstance(IxleriaApp.getInstance());
        // Filled by buildItems before it emits, then read by both map stages to find the KaoYan
        // models. It is declared outside the Observable so that all three anonymous classes share
        // it.
        final List<Object> ixleriaModels = new ArrayList<>();
        // Receives every row from the first pass and is the list passed to onNext, so the map
        // stages append their KaoYan rows to this same list object.
        final List<DownLoadManagerModel> result = new ArrayList<>();
        // subscribeOn runs the subscribe body, including the DAO reads and the repository load
        // call, on an io thread; the map stages run on whichever thread calls onNext.
        Observable.create(new ObservableOnSubscribe<List<DownLoadManagerModel>>() {

            @Override
            public void subscribe(final ObservableEmitter<List<DownLoadManagerModel>> e) throws Exception {

                // Every record list is read once at subscription time; the find and build helpers
                // below search these snapshots rather than querying the DAO for each model.
                final List<DownloadRecord> records_account = DownLoadDao.getCourseRecords(userId);
                final List<DownloadRecord> records_product = DownLoadDao.getLectureRecords(userId);
                // Elective records are keyed by AppPrefs.getUserId(), not by the userId argument.
                final List<DownloadRecord> records_xuanxiu = DownLoadDao.getXuanXiuRecords(AppPrefs.getUserId());
                // Live file entries from the manager; findFileInfoByProduct, findFileInfoByAccount
                // and findVipLiveFileInfo scan this snapshot.
                final List<com.download.DownloadRecord> fileInfos = downloadManager.getFileInfos();

                CourseListRepository<Object> courseListRepository = new CourseListRepository<>(userId);
                // Final alias that the anonymous callback uses to deliver errors; buildItems emits
                // through e itself.
                final ObservableEmitter<List<DownLoadManagerModel>> emitter = e;
                // On failure the error is passed to the emitter, so the map stages never run and
                // the view gets the error callback.
                courseListRepository.load(new LoadCallback() {
                    @Override
                    public void onLoadSuccess(Object result) {
                        // The result is cast to a list of models, so a result that is not a List
                        // fails here with a ClassCastException.
                        buildItems((List<Object>) result);
                    }

                    @Override
                    public void onLoadFail(IxleriaException e) {
                        // The disposed check keeps an error from being delivered after the
                        // subscriber has gone.
                        if (!emitter.isDisposed()) {
                            emitter.onError(e);
                        }

                    }

                    // Turns the loaded models into rows and emits result through e. The models are
                    // first appended to the shared list that the map stages read, and that append
                    // must happen before onNext for the stages to find the KaoYan models.
                    public void buildItems(List<Object> loadedModels) {

                        ixleriaModels.addAll(loadedModels);

                        // K12 products are dropped with the iterator, because removing from the
                        // list inside a for-each loop would throw ConcurrentModificationException.
                        Iterator<Object> iterator = ixleriaModels.iterator();
                        while (iterator.hasNext()) {
                            Object model = iterator.next();
                            if (model instanceof K12Product) {
                                iterator.remove();
                            }
                        }

                        // After the K12 removal, every entry must be either a IxleriaModel or a
                        // SharkModel. Anything else reaches the cast in the else branch and
                        // throws.
                        for (Object model : ixleriaModels) {
                            if (model instanceof IxleriaModel) {
                                IxleriaModel ixleriaModel = (IxleriaModel) model;
                                List<DownLoadManagerModel> childItems = new ArrayList<>();
                                DownLoadManagerModel parentItem = null;
                                // Both lookups match on the account id, and each returns its first
                                // match or null.
                                DownloadRecord downloadRecord = findDownloadRecordByAccount(ixleriaModel);
                                com.download.DownloadRecord fileInfo = findFileInfoByAccount(ixleriaModel);
                                // A Ixleria model with neither a DB record nor a live file
                                // contributes no rows at all, not even a header.
                                if (fileInfo == null && downloadRecord == null) {
                                    continue;
                                }
                                // A DB record yields a header plus a recorded-course row. When a
                                // live file also exists, the rows come out as header, recorded
                                // course, live course, which is three rows for the product.
                                if (downloadRecord != null) {
                                    parentItem = new DownLoadManagerModel();
                                    parentItem.downloaded_product_name = ixleriaModel.getName();
                                    parentItem.level = 1;
                                    childItems.add(parentItem);
                                    if (downloadRecord != null) {
                                        DownLoadManagerModel item = buildLuboIxleriaItem(
                                                ixleriaModel, downloadRecord);
                                        item.level = 2;
                                        childItems.add(item);
                                    }
                                }
                                // The header is created here only if the DB record branch did not
                                // already add one, so a product never gets two headers. Example: a
                                // model with only a live file gives two rows, the header and then
                                // the live course.
                                if (fileInfo != null) {
                                    DownLoadManagerModel item = buildLiveIxleriaItem(
                                            ixleriaModel, fileInfo);
                                    item.level = 2;
                                    if (parentItem == null) {
                                        parentItem = new DownLoadManagerModel();
                                        parentItem.downloaded_product_name = ixleriaModel.getName();
                                        parentItem.level = 1;
                                        childItems.add(parentItem);
                                        childItems.add(item);
                                    } else {
                                        childItems.add(item);
                                    }
                                }
                                // Any status other than 1 is copied onto every row of the product,
                                // including the header, which otherwise has no status set.
                                if (ixleriaModel.getStatus() != 1) {
                                    for (DownLoadManagerModel downLoadManagerModel : childItems) {
                                        downLoadManagerModel.courseStatus = ixleriaModel.getStatus();
                                    }
                                }
                                // A model's rows are added to result only after all its sections
                                // are built, which keeps each product's rows contiguous and in
                                // section order.
                                result.addAll(childItems);
                            } else {
                                SharkModel sharkModel = (SharkModel) model;
                                // KaoYan products get no rows here. The 2019 and 2020 ones are
                                // added by the two map stages below, while 2018 ones get no rows
                                // anywhere in this method.
                                if (sharkModel.is2019KaoYan() || sharkModel.is2020KaoYan()
                                        || sharkModel.is2018KaoYan()) {
                                    continue;
                                }
                                List<DownLoadManagerModel> childItems = new ArrayList<>();
                                DownLoadManagerModel parentItem = null;
                                // A product is checked in five places: its course DB record, its
                                // live file entry outside type 1005, its type 1005 entry, the
                                // manager's own record for its user product id, and its lecture
                                // record.
                                DownloadRecord downloadRecord = findDownloadRecordByProduct(sharkModel);
                                com.download.DownloadRecord fileInfo = findFileInfoByProduct(sharkModel);
                                com.download.DownloadRecord vipLiveInfo = findVipLiveFileInfo(sharkModel);
                                com.download.DownloadRecord courseFileInfo = getFileInfoById(sharkModel);
                                DownloadRecord downloadRecordXuanxiu = findXuanXiuRecord(sharkModel);
                                // courseFileInfo is dereferenced without a null check, so
                                // getFileInfo must return a record for every product that reaches
                                // this line, otherwise a NullPointerException is thrown. A course
                                // row appears when there is a DB record or at least one counted
                                // file.
                                if (downloadRecord != null || courseFileInfo.downloadedCount > 0) {
                                    parentItem = new DownLoadManagerModel();
                                    DownLoadManagerModel item;
                                    // With a DB record the two counts are summed: record status 3
                                    // plus courseFileInfo.downloadedCount 2 gives a row showing 5.
                                    // Without a DB record the row is built from the manager record
                                    // alone.
                                    if (downloadRecord != null) {
                                        item = buildLuboSharkItem(
                                                sharkModel, downloadRecord);
                                        item.downloadedCount += courseFileInfo.downloadedCount;
                                    } else {
                                        item = buildCourseSharkItem(sharkModel, courseFileInfo);
                                    }
                                    parentItem.downloaded_product_name = sharkModel.getName();
                                    parentItem.level = 1;
                                    item.level = 2;
                                    childItems.add(parentItem);
                                    childItems.add(item);
                                }
                                // Each section from here on creates the header lazily. The first
                                // section with content adds the header, and later sections append
                                // beneath it.
                                if (fileInfo != null) {
                                    DownLoadManagerModel item = buildLiveSharkItem(sharkModel, fileInfo);
                                    item.level = 2;
                                    if (parentItem == null) {
                                        parentItem = new DownLoadManagerModel();
                                        parentItem.downloaded_product_name = sharkModel.getName();
                                        parentItem.level = 1;
                                        childItems.add(parentItem);
                                        childItems.add(item);
                                    } else {
                                        childItems.add(item);
                                    }
                                }

                                // Elective rows sit one level deeper, under a level 3 sub-header
                                // with the fixed label, so they come out as header, sub-header,
                                // then elective rows.
                                List<DownLoadManagerModel> xuanxiuItems = buildXuanXiuItems(sharkModel);
                                if (xuanxiuItems.size() > 0) {
                                    for (DownLoadManagerModel xuanxiuModel : xuanxiuItems) {
                                        xuanxiuModel.level = 4;
                                    }
                                    DownLoadManagerModel xuanxiuItemParent = new DownLoadManagerModel();
                                    xuanxiuItemParent.level = 3;
                                    xuanxiuItemParent.downloaded_product_name = "选修课程";
                                    if (parentItem == null) {
                                        parentItem = new DownLoadManagerModel();
                                        parentItem.downloaded_product_name = sharkModel.getName();
                                        parentItem.level = 1;
                                        childItems.add(parentItem);
                                        childItems.add(xuanxiuItemParent);
                                        childItems.addAll(xuanxiuItems);
                                    } else {
                                        childItems.add(xuanxiuItemParent);
                                        childItems.addAll(xuanxiuItems);
                                    }
                                }

                                // The type 1005 entry becomes its own level 2 row, placed after
                                // the elective group.
                                if (vipLiveInfo != null) {
                                    DownLoadManagerModel item = buildXuanXiuLiveItem(
                                            sharkModel, vipLiveInfo);
                                    item.level = 2;
                                    if (parentItem == null) {
                                        parentItem = new DownLoadManagerModel();
                                        parentItem.downloaded_product_name = sharkModel.getName();
                                        parentItem.level = 1;
                                        childItems.add(parentItem);
                                        childItems.add(item);
                                    } else {
                                        childItems.add(item);
                                    }
                                }

                                // A lecture record from records_product becomes a level 2 row, the
                                // last one in the product's group.
                                if (downloadRecordXuanxiu != null) {
                                    DownLoadManagerModel item = buildLectureItem(
                                            sharkModel, downloadRecordXuanxiu);
                                    item.level = 2;
                                    if (parentItem == null) {
                                        parentItem = new DownLoadManagerModel();
                                        parentItem.downloaded_product_name = sharkModel.getName();
                                        parentItem.level = 1;
                                        childItems.add(parentItem);
                                        childItems.add(item);
                                    } else {
                                        childItems.add(item);
                                    }
                                }
                                // This is the same status override as for Ixleria models, applied
                                // to all rows of this product.
                                if (sharkModel.getCourseStatus() != 1) {
                                    for (DownLoadManagerModel downLoadManagerModel : childItems) {
                                        downLoadManagerModel.courseStatus = sharkModel.getCourseStatus();
                                    }
                                }
                                result.addAll(childItems);
                            }
                        }
                        // One list is emitted per callback; the two map stages and then the view
                        // consumer run on that emission.
                        if (e != null) {
                            e.onNext(result);
                        }
                    }

                    // Compares the model's account id with each record's sizeDone field, which is
                    // the field this class matches record owners on throughout. The first match
                    // wins.
                    public DownloadRecord findDownloadRecordByAccount(
                            IxleriaModel ixleriaModel) {
                        for (DownloadRecord record : records_account) {
                            if (ixleriaModel.getAccountId() == record.sizeDone) {
                                return record;
                            }
                        }
                        return null;
                    }

                    public DownloadRecord findDownloadRecordByProduct(
                            SharkModel sharkModel) {
                        // Shark products are looked up in the same course record list as Ixleria
                        // accounts, keyed by the user product id.
                        for (DownloadRecord record : records_account) {
                            if (sharkModel.getUserProductId() == record.sizeDone) {
                                return record;
                            }
                        }
                        return null;
                    }

                    // Skipping type 1005 leaves those entries to findVipLiveFileInfo, so a
                    // product's two kinds of live file each land in their own row.
                    public com.download.DownloadRecord findFileInfoByProduct(SharkModel sharkModel) {

                        for (com.download.DownloadRecord fileInfo : fileInfos) {
                            // course type 1005 is the elective live course
                            if (fileInfo.courseType == 1005) {
                                continue;
                            }
                            if (fileInfo.userProductId == sharkModel
                                    .getUserProductId()) {
                                return fileInfo;
                            }
                        }
                        return null;
                    }

                    // The same scan as findFileInfoByProduct, keyed by the account id instead of
                    // the user product id.
                    public com.download.DownloadRecord findFileInfoByAccount(
                            IxleriaModel ixleriaModel) {

                        for (com.download.DownloadRecord fileInfo : fileInfos) {
                            if (fileInfo.courseType == 1005) {
                                continue;
                            }
                            if (fileInfo.userProductId == ixleriaModel.getAccountId()) {
                                return fileInfo;
                            }
                        }
                        return null;
                    }

                    // Takes only type 1005 entries whose user product id matches, which is the
                    // entries findFileInfoByProduct skips. The first match is returned, or null.
                    public com.download.DownloadRecord findVipLiveFileInfo(SharkModel sharkModel) {

                        for (com.download.DownloadRecord fileInfo : fileInfos) {
                            if (fileInfo.userProductId == sharkModel.getUserProductId()
                                    && fileInfo.courseType == 1005) {
                                return fileInfo;
                            }
                        }
                        return null;
                    }

                    // Asks the manager directly rather than the fileInfos snapshot; the
                    // downloadedCount of the record it returns feeds the course row count in
                    // buildItems.
                    public com.download.DownloadRecord getFileInfoById(SharkModel sharkModel) {

                        return downloadManager.getFileInfo(sharkModel.getUserProductId());
                    }

                    // Searches the lecture list records_product, read with userId, matching on
                    // sizeDone as the other record lookups do.
                    public DownloadRecord findXuanXiuRecord(SharkModel sharkModel) {

                        for (DownloadRecord record : records_product) {
                            if (sharkModel.getUserProductId() == record.sizeDone) {
                                return record;
                            }
                        }
                        return null;
                    }

                    // Maps the DB record onto a row: status becomes the downloaded count,
                    // totalSize the course id, productType the download product type and
                    // lastUpdated the start time.
                    public DownLoadManagerModel buildLuboSharkItem(SharkModel sharkModel,
                                                                           DownloadRecord record) {

                        DownLoadManagerModel item = new DownLoadManagerModel();
                        item.downloadedCount = record.status;
                        item.downloaded_product_name = "课程";
                        item.productName = sharkModel.getName();
                        item.product_id = sharkModel.getUserProductId();
                        item.courseId = record.totalSize;
                        item.downLoadProductType = record.productType;
                        item.startDownloadTime = record.lastUpdated;
                        item.courseStatus = sharkModel.getCourseStatus();
                        item.downLoadType = DownLoadType.LUBO;
                        return item;
                    }

                    // The same field mapping as buildLuboSharkItem, with the account id and model
                    // status in place of the user product id and course status.
                    public DownLoadManagerModel buildLuboIxleriaItem(IxleriaModel ixleriaModel,
                                                                              DownloadRecord record) {

                        DownLoadManagerModel item = new DownLoadManagerModel();
                        item.downloadedCount = record.status;
                        item.downloaded_product_name = "课程";
                        item.productName = ixleriaModel.getName();
                        item.product_id = ixleriaModel.getAccountId();
                        item.courseId = record.totalSize;
                        item.downLoadProductType = record.productType;
                        item.startDownloadTime = record.lastUpdated;
                        item.courseStatus = ixleriaModel.getStatus();
                        item.downLoadType = DownLoadType.LUBO;
                        return item;
                    }

                    // Used when there is no DB record. The manager record supplies the count and
                    // course type, and its subjectId serves as the course id.
                    public DownLoadManagerModel buildCourseSharkItem(SharkModel sharkModel,
                                                                             com.download.DownloadRecord record) {

                        DownLoadManagerModel item = new DownLoadManagerModel();
                        item.downloadedCount = record.downloadedCount;
                        item.downloaded_product_name = "课程";
                        item.productName = sharkModel.getName();
                        item.product_id = sharkModel.getUserProductId();
                        item.courseId = record.subjectId;
                        item.courseType = record.courseType;
                        item.courseStatus = sharkModel.getCourseStatus();
                        item.downLoadType = DownLoadType.LUBO;
                        // TONGYONG is set first, so every course type other than 3 and 9,
                        // including 4, ends with it. For example, course type 9 gives
                        // CHUGUOBANJIAO.
                        item.downLoadProductType = IxleriaDownLoadProductType.TONGYONG;
                        // map the shark course type onto the download product type
                        if (sharkModel.getCourseType() == 4) {
                            item.downLoadProductType = IxleriaDownLoadProductType.TONGYONG;
                        } else if (sharkModel.getCourseType() == 3) {
                            item.downLoadProductType = IxleriaDownLoadProductType.CHUGUO;
                        } else if (sharkModel.getCourseType() == 9) {
                            item.downLoadProductType = IxleriaDownLoadProductType.CHUGUOBANJIAO;
                        }
                        return item;
                    }

                    // Lecture rows take the JiangYI download type and copy the record's product
                    // type; no course id is set on them.
                    public DownLoadManagerModel buildLectureItem(SharkModel sharkModel,
                                                                         DownloadRecord record) {

                        DownLoadManagerModel item = new DownLoadManagerModel();
                        item.downloadedCount = record.status;
                        item.downloaded_product_name = "讲义";
                        item.productName = sharkModel.getName();
                        item.product_id = sharkModel.getUserProductId();
                        item.downLoadProductType = record.productType;
                        item.startDownloadTime = record.lastUpdated;
                        item.courseStatus = sharkModel.getCourseStatus();
                        item.downloadedCount = record.status;
                        item.downLoadType = DownLoadType.JiangYI;
                        return item;
                    }

                    // Shark live rows carry the season id and product line and have isSharkLive
                    // set to true. buildLiveIxleriaItem leaves season and line unset and sets that
                    // flag to false.
                    public DownLoadManagerModel buildLiveSharkItem(SharkModel sharkModel,
                                                                           com.download.DownloadRecord fileInfo) {

                        DownLoadManagerModel item = new DownLoadManagerModel();
                        item.downloaded_product_name = "直播课程";
                        item.productName = sharkModel.getName();
                        item.product_id = sharkModel.getUserProductId();
                        item.seasonId = sharkModel.getSeasonId();
                        item.productLine = sharkModel.getProductLine();
                        item.courseType = fileInfo.courseType;
                        item.downloadedCount = fileInfo.downloadedCount;
                        item.isSharkLive = true;
                        item.courseStatus = sharkModel.getCourseStatus();
                        item.downLoadType = DownLoadType.ZHIBO;
                        item.downloadedCount = fileInfo.downloadedCount;
                        return item;
                    }

                    public DownLoadManagerModel buildLiveIxleriaItem(IxleriaModel ixleriaModel,
                                                                              com.download.DownloadRecord fileInfo) {

                        DownLoadManagerModel item = new DownLoadManagerModel();
                        item.downloaded_product_name = "直播课程";
                        item.productName = ixleriaModel.getName();
                        item.product_id = ixleriaModel.getAccountId();
                        item.courseType = fileInfo.courseType;
                        item.downloadedCount = fileInfo.downloadedCount;
                        item.isSharkLive = false;
                        item.courseStatus = ixleriaModel.getStatus();
                        item.downLoadType = DownLoadType.ZHIBO;
                        item.downloadedCount = fileInfo.downloadedCount;
                        return item;
                    }

                    // Built like buildLiveSharkItem, but from the type 1005 entry and with its own
                    // label.
                    public DownLoadManagerModel buildXuanXiuLiveItem(SharkModel sharkModel,
                                                                             com.download.DownloadRecord fileInfo) {

                        DownLoadManagerModel item = new DownLoadManagerModel();
                        item.downloaded_product_name = "选修直播";
                        item.productName = sharkModel.getName();
                        item.product_id = sharkModel.getUserProductId();
                        item.seasonId = sharkModel.getSeasonId();
                        item.productLine = sharkModel.getProductLine();
                        item.courseType = fileInfo.courseType;
                        item.downloadedCount = fileInfo.downloadedCount;
                        item.isSharkLive = true;
                        item.courseStatus = sharkModel.getCourseStatus();
                        item.downLoadType = DownLoadType.ZHIBO;
                        item.downloadedCount = fileInfo.downloadedCount;
                        return item;
                    }

                    // Every elective record whose sizeDone equals the product's user product id
                    // yields a row, so one product can have several. The record's completed flag
                    // goes to isXuanXiuKe, and the row name comes from XuanXiuCourseCache; if
                    // findModel returns null, getName throws here.
                    public List<DownLoadManagerModel> buildXuanXiuItems(SharkModel sharkModel) {
                        List<DownLoadManagerModel> xuanxiuItems = new ArrayList<>();
                        for (DownloadRecord xuanxiuRecord : records_xuanxiu) {
                            if (sharkModel.getUserProductId() == xuanxiuRecord.sizeDone) {
                                DownLoadManagerModel item = new DownLoadManagerModel();
                                item.downloadedCount = xuanxiuRecord.status;
                                item.product_id = xuanxiuRecord.sizeDone;
                                item.courseId = xuanxiuRecord.totalSize;
                                item.downLoadProductType = xuanxiuRecord.productType;
                                item.isXuanXiuKe = xuanxiuRecord.completed;
                                item.startDownloadTime = xuanxiuRecord.lastUpdated;
                                item.downloaded_product_name = new XuanXiuCourseCache()
                                        .findModel(xuanxiuRecord.sizeDone, item.courseId).getName();
                                item.productName = sharkModel.getName();
                                item.courseStatus = sharkModel.getCourseStatus();
                                item.downLoadType = DownLoadType.LUBO;
                                xuanxiuItems.add(item);
                            }
                        }
                        return xuanxiuItems;
                    }
                }, false,true);
            }
        }).subscribeOn(Schedulers.io())
        .map(new Function<List<DownLoadManagerModel>, List<DownLoadManagerModel>>() {

            // First map stage: it appends the rows of the 2019 KaoYan product after those built in
            // buildItems. It reads ixleriaModels, which buildItems filled before emitting, and it
            // returns the same list it receives.
            @Override
            public List<DownLoadManagerModel> apply(List<DownLoadManagerModel> downLoadManagerModels) {

                // An empty result sends this stage down the path below that matches live files
                // only.
                List<DownloadRecord> kaoYanRecords = DownLoadDao.getKaoYan2019Records(userId);

                SharkModel kaoYanModel = null;

                // Ixleria models are passed over, and everything else is cast to SharkModel; the
                // first 2019 KaoYan model is taken. If there is none, the list passes through
                // unchanged.
                for (Object model : ixleriaModels) {
                    if (model instanceof IxleriaModel) {
                        continue;
                    }
                    if (((SharkModel) model).is2019KaoYan()) {
                        kaoYanModel = (SharkModel) model;
                        break;
                    }
                }
                if (kaoYanModel != null) {
                    List<DownLoadManagerModel> listItems = new ArrayList<>();
                    KaoYanCourseResponse coursesResponse = new KaoYanCourseCache(userId).getCachedResponse("" + kaoYanModel.getSeasonId() + kaoYanModel.getProductLine());
                    // Without cached course data no KaoYan row can be matched to a course, so the
                    // stage returns the incoming list untouched.
                    if (coursesResponse == null || coursesResponse.getObj() == null || coursesResponse.getObj().getCourses() == null) {
                        return downLoadManagerModels;
                    }
                    DownLoadManagerModel kaoyanItemParent = null;
                    // With DB records, the course rows come from buildCourseItems, which merges
                    // record rows with live file counts. Without records, only live files are
                    // matched, through buildLiveCourseItems.
                    if (kaoYanRecords.size() > 0) {
                        kaoyanItemParent = new DownLoadManagerModel();
                        kaoyanItemParent.level = 1;
                        kaoyanItemParent.downloaded_product_name = kaoYanModel.getName();
                        if (coursesResponse == null || coursesResponse.getObj() == null) {
                            return downLoadManagerModels;
                        }
                        List<DownLoadManagerModel> items = buildCourseItems(IxleriaDownLoadProductType.KAOYAN_2019, coursesResponse, kaoYanRecords,
                                kaoYanModel.getSeasonId(), kaoYanModel.getProductLine(), kaoYanModel.getName());
                        if (items.size() > 0) {
                            DownLoadManagerModel itemCourse = new DownLoadManagerModel();
                            itemCourse.level = 3;
                            itemCourse.downloaded_product_name = "课程";
                            listItems.add(kaoyanItemParent);
                            listItems.add(itemCourse);
                            listItems.addAll(items);
                        } else {
                            // The parent was never added to listItems, so clearing it lets a later
                            // section add its own header.
                            kaoyanItemParent = null;
                        }
                    } else {
                        List<DownLoadManagerModel> items = buildLiveCourseItems(IxleriaDownLoadProductType.KAOYAN_2019, coursesResponse, kaoYanRecords,
                                kaoYanModel.getSeasonId(), kaoYanModel.getProductLine(), kaoYanModel.getName());
                        if (items.size() > 0) {
                            kaoyanItemParent = new DownLoadManagerModel();
                            kaoyanItemParent.level = 1;
                            kaoyanItemParent.downloaded_product_name = kaoYanModel.getName();
                            if (coursesResponse == null || coursesResponse.getObj() == null) {
                                return downLoadManagerModels;
                            }
                            if (items.size() > 0) {
                                DownLoadManagerModel itemCourse = new DownLoadManagerModel();
                                itemCourse.level = 3;
                                itemCourse.downloaded_product_name = "课程";
                                itemCourse.productName = kaoYanModel.getName();
                                listItems.add(kaoyanItemParent);
                                listItems.add(itemCourse);
                                listItems.addAll(items);
                            }
                        }
                    }
                    // Each section below adds the header only if no earlier section did. The live
                    // row is a level 2 entry directly under the header.
                    DownLoadManagerModel liveItem = buildLiveItem(kaoYanModel, downloadManager);
                    if (liveItem != null) {
                        if (kaoyanItemParent == null) {
                            kaoyanItemParent = new DownLoadManagerModel();
                            kaoyanItemParent.level = 1;
                            kaoyanItemParent.downloaded_product_name = kaoYanModel.getName();
                            listItems.add(kaoyanItemParent);
                        }
                        listItems.add(liveItem);
                    }
                    // Elective records are re-read and matched against every course in the cached
                    // response, collecting member course rows under a level 3 sub-header.
                    List<DownloadRecord> xuanxiuRecords = DownLoadDao.getXuanXiuRecords(AppPrefs.getUserId());
                    List<KaoYanCourse> kaoyanCourses = coursesResponse.getObj().getCourses();
                    if (kaoyanCourses != null && kaoyanCourses.size() > 0) {
                        List<DownLoadManagerModel> xuanxiuItems = new ArrayList<>();
                        for (KaoYanCourse kaoYanCourse : kaoyanCourses) {
                            addVipCourseItems(xuanxiuItems, xuanxiuRecords, kaoYanCourse, kaoYanModel.getName());
                        }
                        if (xuanxiuItems.size() > 0) {
                            DownLoadManagerModel xuanxiuItemParent = new DownLoadManagerModel();
                            xuanxiuItemParent.level = 3;
                            xuanxiuItemParent.downloaded_product_name = "会员课程";
                            if (kaoyanItemParent == null) {
                                kaoyanItemParent = new DownLoadManagerModel();
                                kaoyanItemParent.downloaded_product_name = kaoYanModel.getName();
                                kaoyanItemParent.level = 1;
                                listItems.add(kaoyanItemParent);
                                listItems.add(xuanxiuItemParent);
                                listItems.addAll(xuanxiuItems);
                            } else {
                                listItems.add(xuanxiuItemParent);
                                listItems.addAll(xuanxiuItems);
                            }
                        }
                    }

                    // The member live entry of type 1006 follows the member course group as a
                    // level 2 row.
                    DownLoadManagerModel vipLiveItem = buildVipLiveItem(kaoYanModel, downloadManager);
                    if (vipLiveItem != null) {
                        if (kaoyanItemParent == null) {
                            kaoyanItemParent = new DownLoadManagerModel();
                            kaoyanItemParent.level = 1;
                            kaoyanItemParent.downloaded_product_name = kaoYanModel.getName();
                            listItems.add(kaoyanItemParent);
                        }
                        listItems.add(vipLiveItem);
                    }

                    // This list is fetched fresh here. buildKaoYanSubjectItems removes
                    // non-matching records from the list it is given, so the list is not shared
                    // with the other stage.
                    List<DownloadRecord> xuanxiuSubjectRecords = DownLoadDao.getKaoYanLectureRecords(AppPrefs.getUserId());

                    if (xuanxiuSubjectRecords.size() > 0) {
                        List<DownLoadManagerModel> items = buildKaoYanSubjectItems(coursesResponse, xuanxiuSubjectRecords, kaoYanModel, IxleriaDownLoadProductType.KAOYAN_2019);
                        if (items.size() > 0) {
                            if (kaoyanItemParent == null) {
                                kaoyanItemParent = new DownLoadManagerModel();
                                kaoyanItemParent.level = 1;
                                kaoyanItemParent.downloaded_product_name = kaoYanModel.getName();
                                listItems.add(kaoyanItemParent);
                            }
                            DownLoadManagerModel itemLecture = new DownLoadManagerModel();
                            itemLecture.level = 3;
                            itemLecture.downloaded_product_name = "讲义";
                            listItems.add(itemLecture);
                            listItems.addAll(items);
                        }
                    }
                    // Every KaoYan row, headers and sub-headers included, is flagged isKaoyan and
                    // given the product name. A product status of 1 leaves each row's own status
                    // in place.
                    for (DownLoadManagerModel item : listItems) {
                        item.isKaoyan = true;
                        item.productName = kaoYanModel.getName();
                        if (kaoYanModel.getCourseStatus() != 1) {
                            item.courseStatus = kaoYanModel.getCourseStatus();
                        }
                    }
                    // Appended last, so the KaoYan rows follow all rows from buildItems.
                    downLoadManagerModels.addAll(listItems);
                }
                return downLoadManagerModels;
            }
        }).map(new Function<List<DownLoadManagerModel>, List<DownLoadManagerModel>>() {
            // Second stage: the same steps as the first, for the 2020 KaoYan product, using the
            // 2020 records and the KAOYAN_2020 product type.
            @Override
            public List<DownLoadManagerModel> apply(List<DownLoadManagerModel> downLoadManagerModels) {
                List<DownloadRecord> kaoYanRecords = DownLoadDao.getKaoYan2020Records(userId);

                SharkModel kaoYanModel = null;

                // The same search as in the 2019 stage, with the first 2020 KaoYan model taken.
                for (Object model : ixleriaModels) {
                    if (model instanceof IxleriaModel) {
                        continue;
                    }
                    if (((SharkModel) model).is2020KaoYan()) {
                        kaoYanModel = (SharkModel) model;
                        break;
                    }
                }
                if (kaoYanModel != null) {
                    List<DownLoadManagerModel> listItems = new ArrayList<>();
                    KaoYanCourseResponse coursesResponse = new KaoYanCourseCache(userId).getCachedResponse("" + kaoYanModel.getSeasonId() + kaoYanModel.getProductLine());
                    if (coursesResponse == null || coursesResponse.getObj() == null || coursesResponse.getObj().getCourses() == null) {
                        return downLoadManagerModels;
                    }
                    DownLoadManagerModel kaoyanItemParent = null;
                    // Non-empty 2020 records choose buildCourseItems; otherwise only live files
                    // are matched, as in the first stage.
                    if (kaoYanRecords.size() > 0) {
                        kaoyanItemParent = new DownLoadManagerModel();
                        kaoyanItemParent.level = 1;
                        kaoyanItemParent.downloaded_product_name = kaoYanModel.getName();
                        if (coursesResponse == null || coursesResponse.getObj() == null) {
                            return downLoadManagerModels;
                        }
                        List<DownLoadManagerModel> items = buildCourseItems(IxleriaDownLoadProductType.KAOYAN_2020, coursesResponse, kaoYanRecords,
                                kaoYanModel.getSeasonId(), kaoYanModel.getProductLine(), kaoYanModel.getName());
                        if (items.size() > 0) {
                            DownLoadManagerModel itemCourse = new DownLoadManagerModel();
                            itemCourse.level = 3;
                            itemCourse.downloaded_product_name = "课程";
                            listItems.add(kaoyanItemParent);
                            listItems.add(itemCourse);
                            listItems.addAll(items);
                        } else {
                            kaoyanItemParent = null;
                        }
                    } else {
                        List<DownLoadManagerModel> items = buildLiveCourseItems(IxleriaDownLoadProductType.KAOYAN_2020, coursesResponse, kaoYanRecords,
                                kaoYanModel.getSeasonId(), kaoYanModel.getProductLine(), kaoYanModel.getName());
                        if (items.size() > 0) {
                            kaoyanItemParent = new DownLoadManagerModel();
                            kaoyanItemParent.level = 1;
                            kaoyanItemParent.downloaded_product_name = kaoYanModel.getName();
                            if (coursesResponse == null || coursesResponse.getObj() == null) {
                                return downLoadManagerModels;
                            }
                            if (items.size() > 0) {
                                DownLoadManagerModel itemCourse = new DownLoadManagerModel();
                                itemCourse.level = 3;
                                itemCourse.downloaded_product_name = "课程";
                                listItems.add(kaoyanItemParent);
                                listItems.add(itemCourse);
                                listItems.addAll(items);
                            }
                        }
                    }
                    // buildLiveItem matches on season and product line, so the 2020 product gets
                    // the first live entry with its own season and line.
                    DownLoadManagerModel liveItem = buildLiveItem(kaoYanModel, downloadManager);
                    if (liveItem != null) {
                        if (kaoyanItemParent == null) {
                            kaoyanItemParent = new DownLoadManagerModel();
                            kaoyanItemParent.level = 1;
                            kaoyanItemParent.downloaded_product_name = kaoYanModel.getName();
                            listItems.add(kaoyanItemParent);
                        }
                        listItems.add(liveItem);
                    }
                    List<DownloadRecord> xuanxiuRecords = DownLoadDao.getXuanXiuRecords(AppPrefs.getUserId());
                    List<KaoYanCourse> kaoyanCourses = coursesResponse.getObj().getCourses();
                    if (kaoyanCourses != null && kaoyanCourses.size() > 0) {
                        List<DownLoadManagerModel> xuanxiuItems = new ArrayList<>();
                        for (KaoYanCourse kaoYanCourse : kaoyanCourses) {
                            addVipCourseItems(xuanxiuItems, xuanxiuRecords, kaoYanCourse, kaoYanModel.getName());
                        }
                        if (xuanxiuItems.size() > 0) {
                            DownLoadManagerModel xuanxiuItemParent = new DownLoadManagerModel();
                            xuanxiuItemParent.level = 3;
                            xuanxiuItemParent.downloaded_product_name = "会员课程";
                            if (kaoyanItemParent == null) {
                                kaoyanItemParent = new DownLoadManagerModel();
                                kaoyanItemParent.downloaded_product_name = kaoYanModel.getName();
                                kaoyanItemParent.level = 1;
                                listItems.add(kaoyanItemParent);
                                listItems.add(xuanxiuItemParent);
                                listItems.addAll(xuanxiuItems);
                            } else {
                                listItems.add(xuanxiuItemParent);
                                listItems.addAll(xuanxiuItems);
                            }
                        }
                    }

                    DownLoadManagerModel vipLiveItem = buildVipLiveItem(kaoYanModel, downloadManager);
                    if (vipLiveItem != null) {
                        if (kaoyanItemParent == null) {
                            kaoyanItemParent = new DownLoadManagerModel();
                            kaoyanItemParent.level = 1;
                            kaoyanItemParent.downloaded_product_name = kaoYanModel.getName();
                            listItems.add(kaoyanItemParent);
                        }
                        listItems.add(vipLiveItem);
                    }

                    List<DownloadRecord> xuanxiuSubjectRecords = DownLoadDao.getKaoYanLectureRecords(AppPrefs.getUserId());
                    // The filter inside buildKaoYanSubjectItems uses the KAOYAN_2020 code, so
                    // lecture records in this list for other product types are dropped.
                    if (xuanxiuSubjectRecords.size() > 0) {
                        List<DownLoadManagerModel> items = buildKaoYanSubjectItems(coursesResponse, xuanxiuSubjectRecords, kaoYanModel, IxleriaDownLoadProductType.KAOYAN_2020);
                        if (items.size() > 0) {
                            if (kaoyanItemParent == null) {
                                kaoyanItemParent = new DownLoadManagerModel();
                                kaoyanItemParent.level = 1;
                                kaoyanItemParent.downloaded_product_name = kaoYanModel.getName();
                                listItems.add(kaoyanItemParent);
                            }
                            DownLoadManagerModel itemLecture = new DownLoadManagerModel();
                            itemLecture.level = 3;
                            itemLecture.downloaded_product_name = "讲义";
                            listItems.add(itemLecture);
                            listItems.addAll(items);
                        }
                    }
                    for (DownLoadManagerModel item : listItems) {
                        item.isKaoyan = true;
                        item.productName = kaoYanModel.getName();
                        if (kaoYanModel.getCourseStatus() != 1) {
                            item.courseStatus = kaoYanModel.getCourseStatus();
                        }
                    }
                    // The 2020 rows come after any 2019 rows added by the previous stage.
                    downLoadManagerModels.addAll(listItems);
                }
                return downLoadManagerModels;
            }
        }).doOnSubscribe(new Consumer<Disposable>() {
            // Hands the Disposable to addSubscrebe as soon as the subscription is made, before any
            // record is read.
            @Override
            public void accept(Disposable disposable) {
                addDisposable(disposable);
            }

            public void addDisposable(Disposable disposable) {
                addSubscrebe(disposable);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<DownLoadManagerModel>>() {
            // Runs on the main thread because of observeOn; the full row list goes to the view as
            // message 10007.
            @Override
            public void accept(List<DownLoadManagerModel> downLoadManagerModels) {
                showItems(downLoadManagerModels);
            }

            public void showItems(List<DownLoadManagerModel> downLoadManagerModels) {
                // An EventMessage is obtained for the current view, given the rows as obj and
                // sent.
                EventMessage eventMessage = EventMessage.obtain(getView());
                eventMessage.what = 10007;
                eventMessage.obj = downLoadManagerModels;
                eventMessage.send();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                onError(throwable);
            }

            // Acts only while a view is attached: it hides the loading state and toasts the
            // throwable's toString text. Repository load failures arrive here through the emitter,
            // and exceptions thrown in the map stages arrive here through RxJava.
            public void onError(Throwable throwable) {
                if (getView() != null) {
                    getView().hideLoading();
                    getView().toast(throwable.toString());
                }
            }
        });
    }

    /**
     * Deletes the entries off the main thread and returns at once; the outcome reaches the view
     * later as message 10008. infos is modified in place, so the caller must pass a mutable list,
     * and afterwards it holds only the entries that are neither elective nor ZILIAO.
     */
    @Override
    public boolean deleteDownloads(final List<IxleriaDownLoadInfo> infos) {

        final DownloadManager downloadManager = DownloadManager.getInstance(IxleriaApp.getInstance());
        addSubscrebe(Observable.create(new ObservableOnSubscribe<Boolean>() {

            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {

                List<IxleriaDownLoadInfo> ixleriaInfos = new ArrayList<>();
                List<IxleriaDownLoadInfo> courseInfos = new ArrayList<>();
                // Example: [A elective, B ZILIAO, C plain, D elective and ZILIAO] leaves infos as
                // [C], the elective list as [A, D] and the ZILIAO list as [B, D].
                Iterator<IxleriaDownLoadInfo> iterator = infos.iterator();
                while (iterator.hasNext()) {
                    IxleriaDownLoadInfo info = iterator.next();
                    // deleteFileById is called with the totalSize of every entry, whatever its
                    // kind, before the entries are sorted.
                    downloadManager.deleteFileById(info.getTotalSize());
                    if (info.isElective()) {
                        ixleriaInfos.add(info);
                        iterator.remove();
                    }
                    if (info.getProductType() == IxleriaDownLoadProductType.ZILIAO) {
                        courseInfos.add(info);
                        // An elective ZILIAO entry was already removed above, and a second remove
                        // through the iterator for the same element would throw
                        // IllegalStateException.
                        if (!info.isElective()) {
                            iterator.remove();
                        }
                    }
                }
                // Only the entries left in infos go to deleteDownLoadInfos, and only that call
                // decides the reported success; the results of the other two deletes are not
                // checked.
                boolean success = DownLoadDao.deleteDownLoadInfos(infos);
                if (ixleriaInfos.size() > 0) {
                    DownLoadDao.deleteFinishedInfos(ixleriaInfos);
                }
                if (courseInfos.size() > 0) {
                    DownLoadDao.deleteZiliaoInfos(courseInfos);
                }
                if (e != null) {
                    e.onNext(success);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {

            // Runs on the main thread; the Boolean from deleteDownLoadInfos goes to the view as
            // message 10008.
            @Override
            public void accept(Boolean aBoolean) {

                showDeleteResult(aBoolean);
            }

            public void showDeleteResult(Boolean aBoolean) {

                EventMessage eventMessage = EventMessage.obtain(getView());
                eventMessage.what = 10008;
                eventMessage.obj = aBoolean;
                eventMessage.send();
            }
        }));
        // The immediate return value does not reflect the delete; the real outcome comes only
        // through message 10008.
        return false;
    }

    /**
     * Builds the level 4 course rows for one KaoYan product in two passes. First, completed
     * records are skipped and each remaining record is matched to the first course with the same
     * user product id. Then the manager's file list adds live counts. Each record yields at most
     * one row.
     */
    private List<DownLoadManagerModel> buildCourseItems(IxleriaDownLoadProductType productType,
                                                        KaoYanCourseResponse coursesResponse,
                                                        List<DownloadRecord> records, int seasonId,
                                                        int productLine, String parentName) {
        List<DownLoadManagerModel> items = new ArrayList<>();
        List<Long> productIds = new ArrayList<>();
        for (DownloadRecord record : records) {
            if (record.completed) {
                continue;
            }
            for (KaoYanCourse course : coursesResponse.getObj().getCourses()) {
                DownLoadManagerModel item = new DownLoadManagerModel();
                if (record.sizeDone == course.getUserProductId()) {
                    item.downloadedCount = record.status;
                    item.downloaded_product_name = course.getName();
                    item.product_id = record.sizeDone;
                    item.productName = parentName;
                    item.downLoadProductType = record.productType;
                    item.courseId = record.totalSize;
                    item.seasonId = seasonId;
                    item.productLine = productLine;
                    item.courseStatus = course.getCourseStatus();
                    item.level = 4;
                    items.add(item);
                    // productIds records the courses that already have a row, so the file pass
                    // adds to that row's count instead of adding another row.
                    productIds.add(Long.valueOf(course.getUserProductId()));
                    break;
                }
            }
        }
        List<com.download.DownloadRecord> fileInfos = DownloadManager.getInstance(IxleriaApp.getInstance()).getFileList();
        // Example: a record with status 4 and a file with downloadedCount 2 for the same course
        // give one row showing 6. A file whose course has no record gets its own row; its id is
        // not added to productIds, so a second such file for that course adds another row.
        for (com.download.DownloadRecord fileInfo : fileInfos) {
            for (KaoYanCourse course : coursesResponse.getObj().getCourses()) {
                if (fileInfo.userProductId == course.getUserProductId()) {
                    // a course already listed only gets the live count added
                    if (productIds.contains(course.getUserProductId())) {
                        for (DownLoadManagerModel item : items) {
                            if (item.product_id == course.getUserProductId()) {
                                item.downloadedCount += fileInfo.downloadedCount;
                                break;
                            }
                        }
                        continue;
                    }
                    DownLoadManagerModel item = new DownLoadManagerModel();
                    item.downloadedCount = fileInfo.downloadedCount;
                    item.downloaded_product_name = course.getName();
                    item.product_id = fileInfo.userProductId;
                    item.downLoadProductType = productType;
                    item.seasonId = seasonId;
                    item.productLine = productLine;
                    item.courseId = fileInfo.subjectId;
                    item.level = 4;
                    items.add(item);
                }
            }
        }
        return items;
    }

    /**
     * Used when the product has no DB records. Every pairing of a file-list entry with a course of
     * the same user product id becomes a level 4 row, taking its count and course id from the file
     * entry.
     */
    private List<DownLoadManagerModel> buildLiveCourseItems(IxleriaDownLoadProductType productType,
                                                            KaoYanCourseResponse coursesResponse,
                                                            List<DownloadRecord> records, int seasonId,
                                                            int productLine, String parentName) {
        List<DownLoadManagerModel> items = new ArrayList<>();
        List<com.download.DownloadRecord> fileInfos = DownloadManager.getInstance(IxleriaApp.getInstance()).getFileList();
        for (com.download.DownloadRecord fileInfo : fileInfos) {
            for (KaoYanCourse course : coursesResponse.getObj().getCourses()) {
                if (fileInfo.userProductId == course.getUserProductId()) {
                    DownLoadManagerModel item = new DownLoadManagerModel();
                    item.downloadedCount = fileInfo.downloadedCount;
                    item.downloaded_product_name = course.getName();
                    item.productName = parentName;
                    item.product_id = course.getUserProductId();
                    item.courseId = fileInfo.subjectId;
                    item.downLoadProductType = productType;
                    item.seasonId = seasonId;
                    item.productLine = productLine;
                    item.courseStatus = course.getCourseStatus();
                    item.level = 4;
                    items.add(item);
                }
            }
        }
        return items;
    }

    /**
     * Narrows the lecture records to this product and year, then gives each remaining record at
     * most one level 4 lecture row, for the first course with the same user product id.
     */
    private List<DownLoadManagerModel> buildKaoYanSubjectItems(KaoYanCourseResponse coursesResponse,
                                                               List<DownloadRecord> xuanxiuSubjectRecords,
                                                               SharkModel kaoYanModel, IxleriaDownLoadProductType productType) {
        // keep only the records belonging to this season, product line and product type
        Iterator<DownloadRecord> iterator = xuanxiuSubjectRecords.iterator();
        while (iterator.hasNext()) {
            DownloadRecord record = iterator.next();
            String filePath = "" + kaoYanModel.getSeasonId() + kaoYanModel.getProductLine() + "_" + productType.code;
            if (!record.filePath.equals(filePath)) {
                iterator.remove();
            }
        }
        List<DownLoadManagerModel> items = new ArrayList<>();
        for (DownloadRecord record : xuanxiuSubjectRecords) {
            for (KaoYanCourse course : coursesResponse.getObj().getCourses()) {
                if (course.getUserProductId() == record.sizeDone) {
                    DownLoadManagerModel item = new DownLoadManagerModel();
                    item.downloadedCount = record.status;
                    item.downloaded_product_name = course.getName();
                    item.productName = kaoYanModel.getName();
                    item.product_id = record.sizeDone;
                    item.downLoadType = DownLoadType.JiangYI;
                    item.level = 4;
                    item.courseStatus = course.getCourseStatus();
                    item.downLoadProductType = record.productType;
                    // The matched filePath is kept on the row as spareId.
                    item.spareId = record.filePath;
                    items.add(item);
                    break;
                }
            }
        }
        return items;
    }

    /**
     * Appends into the caller's list rather than returning one, so a single list collects the rows
     * for all courses. Every record whose sizeDone equals the course's user product id adds a row
     * named from XuanXiuCourseCache; a null from findModel throws on getName.
     */
    public void addVipCourseItems(List<DownLoadManagerModel> items, List<DownloadRecord> records,
                                  KaoYanCourse kaoYanCourse, String parentName) {
        for (DownloadRecord xuanxiuRecord : records) {
            if (kaoYanCourse.getUserProductId() == xuanxiuRecord.sizeDone) {
                DownLoadManagerModel item = new DownLoadManagerModel();
                item.downloadedCount = xuanxiuRecord.status;
                item.product_id = xuanxiuRecord.sizeDone;
                item.courseId = xuanxiuRecord.totalSize;
                item.downLoadProductType = xuanxiuRecord.productType;
                item.isXuanXiuKe = xuanxiuRecord.completed;
                item.startDownloadTime = xuanxiuRecord.lastUpdated;
                item.productName = parentName;
                item.downloaded_product_name = new XuanXiuCourseCache().findModel(xuanxiuRecord.sizeDone, item.courseId)
                        .getName();
                item.courseStatus = kaoYanCourse.getCourseStatus();
                item.downLoadType = DownLoadType.LUBO;
                item.level = 4;
                items.add(item);
            }
        }
    }

    /**
     * Returns the first live file entry with the product's season and product line, skipping the
     * three listed types, or null when the list is empty or nothing matches. Matching is by season
     * and line, not by user product id, and the file list is fetched fresh from the manager on
     * each call.
     */
    public DownLoadManagerModel buildLiveItem(SharkModel sharkModel, DownloadManager downloadManager) {
        List<com.download.DownloadRecord> fileRecords_live = downloadManager.getFileInfos();
        if (fileRecords_live.size() > 0) {
            for (com.download.DownloadRecord fileInfo : fileRecords_live) {
                // course types 1006, 1011 and 1010 are not shown as plain live courses
                if (fileInfo.courseType == 1006
                        || fileInfo.courseType == 1011
                        || fileInfo.courseType == 1010) {
                    continue;
                }
                if (fileInfo.seasonId == sharkModel.getSeasonId()
                        && fileInfo.productLine == sharkModel.getProductLine()) {
                    DownLoadManagerModel item = new DownLoadManagerModel();
                    item.downloaded_product_name = "直播课程";
                    item.product_id = fileInfo.userProductId;
                    item.seasonId = fileInfo.seasonId;
                    item.downLoadType = DownLoadType.ZHIBO;
                    item.productLine = fileInfo.productLine;
                    item.courseType = fileInfo.courseType;
                    item.isSharkLive = true;
                    item.downloadedCount = fileInfo.downloadedCount;
                    item.courseStatus = sharkModel.getCourseStatus();
                    item.level = 2;
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * The counterpart of buildLiveItem for type 1006 entries only, labelled with the member live
     * label and using the VIP_LIVE download type. It returns the first entry matching the season
     * and line, or null.
     */
    public DownLoadManagerModel buildVipLiveItem(SharkModel sharkModel, DownloadManager downloadManager) {
        List<com.download.DownloadRecord> fileRecords_live = downloadManager.getFileInfos();
        if (fileRecords_live.size() > 0) {
            for (com.download.DownloadRecord fileInfo : fileRecords_live) {
                // course type 1006 is the member live course
                if (fileInfo.courseType == 1006) {
                    if (fileInfo.seasonId == sharkModel.getSeasonId()
                            && fileInfo.productLine == sharkModel.getProductLine()) {
                        DownLoadManagerModel item = new DownLoadManagerModel();
                        item.downloaded_product_name = "会员直播";
                        item.product_id = fileInfo.userProductId;
                        item.seasonId = fileInfo.seasonId;
                        item.downLoadType = DownLoadType.VIP_LIVE;
                        item.productLine = fileInfo.productLine;
                        item.courseType = fileInfo.courseType;
                        item.isSharkLive = true;
                        item.downloadedCount = fileInfo.downloadedCount;
                        item.courseStatus = sharkModel.getCourseStatus();
                        item.level = 2;
                        return item;
                    }
                }
            }
        }
        return null;
    }
}
