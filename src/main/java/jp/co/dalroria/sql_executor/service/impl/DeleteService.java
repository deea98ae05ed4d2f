/*
 * Deletes the records held in the input entity one at a time on the connection from
 * ConnectionManagerFactory. Each delete uses the default criteria built from that record, and the
 * affected-row counts are summed into the output. No commit or rollback is made here.
 */
package jp.co.dalroria.sql_executor.service.impl;

import java.sql.Connection;

import jp.co.dalroria.framework.common.exception.BaseException;
import jp.co.dalroria.framework.common.exception.BaseRuntimeException;
import jp.co.dalroria.framework.database.connector.manager.factory.ConnectionManagerFactory;
import jp.co.dalroria.framework.database.dao.IDeleteDao;
import jp.co.dalroria.framework.database.dao.defaults.DeleteDao;
import jp.co.dalroria.framework.database.dao.object.CriteriaObject;
import jp.co.dalroria.framework.database.dao.object.DeleteDaoObject;
import jp.co.dalroria.framework.database.entity.BaseEntity;
import jp.co.dalroria.framework.service.IService;
import jp.co.dalroria.framework.service.ServiceBean;

public class DeleteService implements IService {

    public static final String IN_ENTITY = "in_entity";
    
    public static final String OUT_RESULT = "out_result";
    
    /**
     * コンストラクタ。
     */
    public DeleteService() {
    }

    public void execute(ServiceBean inbean, ServiceBean outbean)
            throws BaseRuntimeException, BaseException {
        BaseEntity entity = (BaseEntity) inbean.get(IN_ENTITY);
        
        DeleteDaoObject deleteDaoObject = new DeleteDaoObject( entity, false);
        
        Connection c = ConnectionManagerFactory.getManager().getConnection();
        
        int ret = 0;
        
        // Criteria are built from a clone, so record i of the clone matches record i of the input
        // entity.
        BaseEntity criteriaEntity = (BaseEntity) entity.clone();
        for (int i = 0; i < entity.getRecordSize(); i++) {
            // The same DeleteDaoObject is reused, with its criteria replaced for each record
            // before a new DeleteDao is made.
            deleteDaoObject.setCriteriaObject( 
                    CriteriaObject.getDefaultCriteria(criteriaEntity, criteriaEntity.getRecord(i)));
            
            IDeleteDao dao = new DeleteDao( deleteDaoObject);
            // With three records that each match one row, ret ends at 3.
            ret += dao.execute( c);
        }
        
        // An exception from any delete propagates, so OUT_RESULT is set only when every record was
        // processed.
        outbean.setInt( OUT_RESULT, ret);
        
    }

}
