/*
 * ORMLite DAO for ProductItem rows keyed by Integer, constructed with a null connection source.
 */
package selriren.a0001.model;

import com.j256.ormlite.dao.BaseDaoImpl;

import java.sql.SQLException;

import selriren.a0001.data.model.ProductItem;

public class ModelDao extends BaseDaoImpl<ProductItem,Integer>{

    protected ModelDao() throws SQLException {
        super(null);
    }
}
