/*
 * Plugs the shark GaoKao lesson table into the generic download controller: the constructor hands
 * over the product type and the row accessors, toCourse turns each fetched node into a row, store
 * and stored write and read those rows, and onCourseLoaded packs the finished result for the
 * screen. The rows are keyed by the current user, product, course and city, so lessons fetched for
 * one city never appear under another.
 */
package com.ixleria.android.mycourse.presenter;

import com.ixleria.android.course.generalcourse.model.GeneralCourseResponse;
import com.ixleria.android.database.AppOpenHelper;
import com.ixleria.android.event.BusEvent;
import com.ixleria.android.model.GaoKaoCourseList;
import com.ixleria.android.model.entry.GeneralNode;
import com.ixleria.android.mycourse.data.remote.model.CourseLoadResult;
import com.ixleria.android.mycourse.mvp.CourseDownloadController;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.greendao.dao.CourseService;
import com.ixleria.greendao.dao.SharkGaoKaoCourse;
import com.ixleria.greendao.dao.SharkGaoKaoCourseDao;

import java.util.List;

/**
 * The shark GaoKao course screen's work: its lessons are SharkGaoKaoCourse rows of the chosen
 * city; the loaded course reaches the screen as a GaoKaoCourseList of that city.
 */
public class SharkCoursePresenter extends CourseDownloadController<SharkGaoKaoCourse> {

    /**
     * The five accessors give the controller each row's node id, parent id, video id, name and
     * type.
     */
    public SharkCoursePresenter() {
        super(IxleriaDownLoadProductType.SHARK_GAOKAO, SharkGaoKaoCourse::getNodeId, SharkGaoKaoCourse::getParentId,
                SharkGaoKaoCourse::getVideoId, SharkGaoKaoCourse::getName, SharkGaoKaoCourse::getType);
    }

    @Override
    protected SharkGaoKaoCourse toCourse(GeneralNode node, long productId, long courseId) {
        // The user id comes from AppPrefs and cityId from the controller at the moment of
        // conversion, so a row is filed under the city chosen when it was fetched; 0 and "" are
        // passed as fixed values.
        SharkGaoKaoCourse course = new SharkGaoKaoCourse(AppPrefs.getUserId(), cityId, productId, courseId, node.getVideoID(),
                node.getNodeId(), 0, node.getIsFree(), node.getType(), node.getName(), "", node.getCwCode(), node.getParentId());
        // The HLS type is not a constructor argument, so it is set afterwards.
        course.setHlsType(node.getHlsType());
        return course;
    }

    @Override
    protected void store(List<SharkGaoKaoCourse> courses) {
        // insertOrReplaceInTx writes the whole list in one transaction and replaces rows with an
        // equal key, so reloading a course updates its rows instead of duplicating them.
        AppOpenHelper.getOldDaoSession().getSharkGaoKaoCourseDao().insertOrReplaceInTx(courses);
    }

    @Override
    protected List<SharkGaoKaoCourse> stored() {
        // All four conditions must match; a row of another user, product, course or city is
        // skipped, and no match yields an empty list.
        return AppOpenHelper.getOldDaoSession().getSharkGaoKaoCourseDao().queryBuilder().where(
                SharkGaoKaoCourseDao.Properties.User_id.eq(AppPrefs.getUserId()), SharkGaoKaoCourseDao.Properties.Product_id.eq(productId),
                SharkGaoKaoCourseDao.Properties.Course_id.eq(courseId), SharkGaoKaoCourseDao.Properties.City_id.eq(cityId)).list();
    }

    @Override
    protected void onCourseLoaded(GeneralCourseResponse response, List<SharkGaoKaoCourse> all, List<SharkGaoKaoCourse> downloaded,
                                  List<CourseService> services) {
        GaoKaoCourseList list = new GaoKaoCourseList();
        // A server course id of 0 falls back to the controller's courseId, e.g. 0 from the server
        // and courseId 42 gives 42; the cast narrows the long.
        list.getObj().setCourseId(response.getObj().getCourseId() != 0 ? response.getObj().getCourseId() : (int) courseId);
        list.getObj().setCourseTree(all);
        list.getObj().setServices(services);
        list.getObj().setCurrentCityId((int) cityId);
        // Sent as a BusEvent with code 1, carrying the tree together with its downloaded subset.
        view.onEvent(new BusEvent(1, new CourseLoadResult(list, downloaded)));
    }
}
