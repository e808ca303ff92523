package selriren.a0001.model;

import com.j256.ormlite.dao.BaseDaoImpl;

public class ModelDao extends BaseDaoImpl<ProductItem,Integer>{

    /**
     * Protected, so only subclasses or this package can build it; null goes to the base.
     */
    protected ModelDao() {
        super(null);
    }
}
